/*
 * Shows a header button that opens a map of places in the selected city for one of three
 * categories: restaurant, recreation or hotel. newInstance packs the city, the category and a
 * same-city flag into the arguments bundle, onCreate reads them back into fields, and onCreateView
 * wires the click and sets the label. The label depends on both the category and the flag.
 * setIsSameCity changes the flag and redraws the label at once, so it must only be called after
 * onCreateView has assigned the text view.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.CityServiceMapActivity;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.bean.CityServiceCityView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CityServiceCategoryHeaderMapFragment extends BaseFragment {

    /**
     * Category codes passed to newInstance; they are not the same numbers handed on to the map
     * screen, as the click handler shows.
     */
    public static final int TYPE_RESTAURANT = 1;
    public static final int TYPE_RECREATION = 2;
    public static final int TYPE_HOTEL = 3;

    /**
     * Source-only annotation that lets lint check that the factory argument and mDataType hold one
     * of the three category constants.
     */
    @IntDef({
            TYPE_RESTAURANT,
            TYPE_RECREATION,
            TYPE_HOTEL
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface DataType {
    }


    private CityServiceCityView selectedCity;
    @DataType
    private int mDataType;
    /**
     * Chooses between the plain and the "nearby" wording of the button label.
     */
    private boolean isSameCity;
    private TextView nearByTextTv;


    public static CityServiceCategoryHeaderMapFragment newInstance(CityServiceCityView selectedCityView, @DataType int type, boolean isSameCity) {
        CityServiceCategoryHeaderMapFragment fragment = new CityServiceCategoryHeaderMapFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra_selected_city", selectedCityView);
        args.putInt("extra_data_type", type);
        args.putBoolean("extra_same_city", isSameCity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values are read once here; getArguments() is expected to be non-null because instances
        // come from newInstance. A missing type falls back to 0, which matches no category, so the
        // label keeps its layout text and clicks do nothing.
        selectedCity = (CityServiceCityView) getArguments().getSerializable("extra_selected_city");
        mDataType = getArguments().getInt("extra_data_type", 0);
        isSameCity = getArguments().getBoolean("extra_same_city", false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_city_service_category_header_map, container, false);

        LinearLayout cityMapBtn = contentView.findViewById(R.id.city_map_btn_ll);
        // Maps each category to the last launch argument: restaurant 0, hotel 1, recreation 2, so
        // recreation and hotel swap order relative to the constants. A null city makes the click a
        // no-op.
        cityMapBtn.setOnClickListener(v -> {
            if (selectedCity != null) {
                if (mDataType == TYPE_RESTAURANT) {
                    CityServiceMapActivity.launch(getActivity(), selectedCity.getCityCode(), selectedCity.getDistrictCode(), selectedCity.getCityName(), 0);
                } else if (mDataType == TYPE_RECREATION) {
                    CityServiceMapActivity.launch(getActivity(), selectedCity.getCityCode(), selectedCity.getDistrictCode(), selectedCity.getCityName(), 2);
                }else if (mDataType == TYPE_HOTEL) {
                    CityServiceMapActivity.launch(getActivity(), selectedCity.getCityCode(), selectedCity.getDistrictCode(), selectedCity.getCityName(), 1);
                }
            }
        });
        nearByTextTv = contentView.findViewById(R.id.nearby_text_tv);
        displayBtnText();

        return contentView;
    }

    /**
     * Picks one of six strings: the category selects the group and isSameCity picks the nearby
     * variant, e.g. TYPE_HOTEL with isSameCity true shows show_nearby_hotels. Any other type
     * leaves the text unchanged.
     */
    private void displayBtnText() {
        if (mDataType == TYPE_RESTAURANT) {
            if (!isSameCity) {
                nearByTextTv.setText(R.string.show_restaurants);
            } else {
                nearByTextTv.setText(R.string.show_nearby_restaurants);
            }
        } else if (mDataType == TYPE_RECREATION) {
            if (!isSameCity) {
                nearByTextTv.setText(R.string.show_recreations);
            } else {
                nearByTextTv.setText(R.string.show_nearby_recreations);
            }
        }
        else if (mDataType == TYPE_HOTEL) {
            if (!isSameCity) {
                nearByTextTv.setText(R.string.show_hotels);
            } else {
                nearByTextTv.setText(R.string.show_nearby_hotels);
            }
        }

    }

    public void setIsSameCity(boolean isSameCity){
        this.isSameCity = isSameCity;
        displayBtnText();
    }
}
