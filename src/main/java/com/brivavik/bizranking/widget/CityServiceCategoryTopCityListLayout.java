/*
 * Shows a horizontal strip of cities or provinces in the top area and passes taps on it to outside
 * callbacks. init builds the RecyclerView with transparent 12-dip spacing and a
 * CityServiceTopCityListAdapter. setCityListData or setProvinceListData load that adapter and
 * attach the matching inner listener. Each listener hands the tapped item and index to its
 * callback when one is set and then centres that index. setSelection marks and centres an index
 * chosen elsewhere, and the strip is asked to lay out again whenever the layout becomes visible.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.CityServiceTopCityListAdapter;
import com.brivavik.bizranking.app.OnCityServiceCitySelectedCallback;
import com.brivavik.bizranking.app.OnCityServiceProvinceSelectedCallback;
import com.brivavik.bizranking.network.bean.CityServiceCityView;
import com.brivavik.bizranking.network.bean.ProvinceView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ViewUtils;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.List;

public class CityServiceCategoryTopCityListLayout extends ConstraintLayout {

    private RecyclerView cityRv;
    private CityServiceTopCityListAdapter cityServiceTopCityListAdapter;

    private OnCityServiceCitySelectedCallback onCityServiceCitySelectedCallback;
    private OnCityServiceProvinceSelectedCallback onCityServiceProvinceSelectedCallback;

    public CityServiceCategoryTopCityListLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CityServiceCategoryTopCityListLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CityServiceCategoryTopCityListLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this after the superclass constructor, so cityRv is still null for
     * anything the superclass triggers before then.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_layout_top_city_list, this);
        cityRv = findViewById(R.id.top_city_rv);
        cityRv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // The transparent divider only adds 12 dip of space between items.
        cityRv.addItemDecoration(new VerticalDividerItemDecoration.Builder(context)
                .size(PlatformUtil.dip2px(12))
                .colorResId(R.color.transparent)
                .build());
        cityServiceTopCityListAdapter = new CityServiceTopCityListAdapter(context);
        cityRv.setAdapter(cityServiceTopCityListAdapter);
    }

    /**
     * A layout the list asked for while the panel was hidden is dropped, and this layout then
     * places its children only after one of them asks again: the list asks once it is shown.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The null check covers visibility changes that are dispatched before init has assigned
        // cityRv. changedView may be this layout or an ancestor, and in either case the strip lays
        // out again.
        if (visibility == VISIBLE && cityRv != null) {
            cityRv.requestLayout();
        }
    }

    public void setCityListData(List<CityServiceCityView> citys, boolean isNationProviderSelected) {
        cityServiceTopCityListAdapter.setCityData(citys, isNationProviderSelected, 0);
        // The city listener is attached here and the province listener in setProvinceListData, so
        // each callback only hears taps after its data setter has run.
        cityServiceTopCityListAdapter.setOnCitySelectedListener(onTopCitySelectionListener);
    }

    public void setProvinceListData(List<ProvinceView> provinces, boolean isNationProviderSelected) {
        cityServiceTopCityListAdapter.setProvinceData(provinces, isNationProviderSelected, 0);
        cityServiceTopCityListAdapter.setOnProvinceSelectedListener(onTopProvinceSelectionListener);
    }

    public void setSelection(int position) {
        // setSelectedIndex updates the adapter's mark at once, while the centring is posted so
        // that it runs after the list has handled that change.
        cityServiceTopCityListAdapter.setSelectedIndex(position);
        cityRv.post(() ->
                ViewUtils.scrollToPositionWithHorizontalCenter(cityRv, position, true));
    }

    public void setOnCityServiceCitySelectedCallback(OnCityServiceCitySelectedCallback onCityServiceCitySelectedCallback) {
        this.onCityServiceCitySelectedCallback = onCityServiceCitySelectedCallback;
    }

    public void setOnCityServiceProvinceSelectedCallback(OnCityServiceProvinceSelectedCallback onCityServiceProvinceSelectedCallback) {
        this.onCityServiceProvinceSelectedCallback = onCityServiceProvinceSelectedCallback;
    }


    /**
     * This is a lambda in a field initialiser, so it exists before any data setter attaches it,
     * and the null check lets the strip work without a callback.
     */
    private final CityServiceTopCityListAdapter.OnTopCitySelectionListener onTopCitySelectionListener = (cityServiceCityView, selectedIndex) -> {
        if (onCityServiceCitySelectedCallback != null) {
            onCityServiceCitySelectedCallback.onCitySelected(cityServiceCityView, selectedIndex);
        }

        cityRv.post(() ->
                ViewUtils.scrollToPositionWithHorizontalCenter(cityRv, selectedIndex, true));

    };

    /**
     * Same flow as the city listener, for ProvinceView items and
     * onCityServiceProvinceSelectedCallback.
     */
    private final CityServiceTopCityListAdapter.OnTopProvinceSelectionListener onTopProvinceSelectionListener = (provinceView, selectedIndex) -> {
        if (onCityServiceProvinceSelectedCallback != null) {
            onCityServiceProvinceSelectedCallback.onProvinceSelected(provinceView, selectedIndex);
        }

        cityRv.post(() ->
                ViewUtils.scrollToPositionWithHorizontalCenter(cityRv, selectedIndex, true));
    };
}
