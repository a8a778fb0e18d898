/*
 * Hosts a horizontal strip of cities or provinces in a header and relays taps on it to outside
 * callbacks. init inflates the layout and sets up the RecyclerView with transparent 12-dip gaps
 * and a CityServiceHeaderCityListAdapter. setCityListData or setProvinceListData then fill that
 * adapter and attach the matching inner listener. Each listener forwards the tapped item and index
 * to its callback, if one is set, and then centres that index in the strip. setSelection does the
 * same centring for a selection made from outside.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.CityServiceHeaderCityListAdapter;
import com.brivavik.bizranking.app.OnCityServiceCitySelectedCallback;
import com.brivavik.bizranking.app.OnCityServiceProvinceSelectedCallback;
import com.brivavik.bizranking.network.bean.CityServiceCityView;
import com.brivavik.bizranking.network.bean.ProvinceView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ViewUtils;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.List;

public class CityServiceCategoryHeaderLayout extends LinearLayout {
    private RecyclerView cityRv;
    private CityServiceHeaderCityListAdapter cityListAdapter;

    private OnCityServiceCitySelectedCallback onCityServiceCitySelectedCallback;
    private OnCityServiceProvinceSelectedCallback onCityServiceProvinceSelectedCallback;

    public CityServiceCategoryHeaderLayout(Context context) {
        super(context);
        init(context);
    }

    public CityServiceCategoryHeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CityServiceCategoryHeaderLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this, so cityRv and cityListAdapter exist before any public method
     * can run.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_layout_city_service_category_header, this);
        cityRv = findViewById(R.id.header_city_rv);
        cityRv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // The divider is drawn in a transparent colour, so it acts only as spacing between the
        // items.
        cityRv.addItemDecoration(new VerticalDividerItemDecoration.Builder(context)
                .size(PlatformUtil.dip2px(12))
                .colorResId(R.color.transparent)
                .build());
        cityListAdapter = new CityServiceHeaderCityListAdapter(context);
        cityRv.setAdapter(cityListAdapter);
    }

    public void setCityListData(List<CityServiceCityView> citys, List<CityServiceCityView> hotSellCitys, boolean isNationProviderSelected, String imgUrl) {
        cityListAdapter.setCityData(citys, hotSellCitys, isNationProviderSelected, imgUrl, 0);
        // Only the city listener is attached here. Province taps reach
        // onCityServiceProvinceSelectedCallback only after setProvinceListData has registered its
        // own listener.
        cityListAdapter.setCitySelectionListener(onHeaderCitySelectionListener);
    }

    /**
     * Sets the height on the container's existing layout params object rather than passing in new
     * params.
     */
    public void setContainerHeight(int height) {
        RelativeLayout containerLayout = findViewById(R.id.city_container_rl);
        ViewGroup.LayoutParams params = containerLayout.getLayoutParams();
        params.height = height;
    }

    public void setOnCityServiceCitySelectedCallback(OnCityServiceCitySelectedCallback onCityServiceCitySelectedCallback) {
        this.onCityServiceCitySelectedCallback = onCityServiceCitySelectedCallback;
    }

    public void setOnCityServiceProvinceSelectedCallback(OnCityServiceProvinceSelectedCallback onCityServiceProvinceSelectedCallback) {
        this.onCityServiceProvinceSelectedCallback = onCityServiceProvinceSelectedCallback;
    }

    public void setProvinceListData( List<ProvinceView> provinces, boolean isNationProviderSelected, String imgUrl) {
        // No second list is passed for provinces, whereas setCityListData passes the hot-selling
        // cities in that slot.
        cityListAdapter.setProvinceData(provinces, null, isNationProviderSelected, imgUrl, 0);
        cityListAdapter.setProvinceSelectionListener(onHeaderProvinceSelectionListener);
    }

    public void setSelection(int position) {
        cityListAdapter.setSelectedIndex(position);
        // The scroll is posted rather than run at once, so it happens after the work already
        // queued, such as the layout that follows the adapter change.
        cityRv.post(() ->
                ViewUtils.scrollToPositionWithHorizontalCenter(cityRv, position, true));
    }

    /**
     * Only the strip moves, while the layout's own translation is left unchanged, so the strip can
     * slide inside a header that stays where it is.
     */
    @Override
    public void setTranslationY(float translationY) {
        cityRv.setTranslationY(translationY);
    }

    private final CityServiceHeaderCityListAdapter.OnHeaderCitySelectionListener onHeaderCitySelectionListener = new CityServiceHeaderCityListAdapter.OnHeaderCitySelectionListener() {
        @Override
        public void onSelected(CityServiceCityView cityServiceCityView, int selectedIndex) {
            // The callback is optional; without it a tap still centres the strip.
            if (onCityServiceCitySelectedCallback != null) {
                onCityServiceCitySelectedCallback.onCitySelected(cityServiceCityView, selectedIndex);
            }

            cityRv.post(() ->
                    ViewUtils.scrollToPositionWithHorizontalCenter(cityRv, selectedIndex, true));
        }
    };

    private final CityServiceHeaderCityListAdapter.OnHeaderProvinceSelectionListener onHeaderProvinceSelectionListener = new CityServiceHeaderCityListAdapter.OnHeaderProvinceSelectionListener() {
        @Override
        public void onSelected(ProvinceView provinceView, int selectedIndex) {
            // Same flow as the city listener, for ProvinceView items and the province callback.
            if (onCityServiceProvinceSelectedCallback != null) {
                onCityServiceProvinceSelectedCallback.onProvinceSelected(provinceView, selectedIndex);
            }

            cityRv.post(() ->
                    ViewUtils.scrollToPositionWithHorizontalCenter(cityRv, selectedIndex, true));
        }
    };

}
