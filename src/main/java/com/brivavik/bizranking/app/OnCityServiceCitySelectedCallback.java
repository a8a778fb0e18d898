package com.brivavik.bizranking.app;

import com.brivavik.bizranking.network.bean.CityServiceCityView;

public interface OnCityServiceCitySelectedCallback {

    /**
     * city may be null for the "all" entry.
     */
    void onCitySelected(CityServiceCityView city, int index);
}
