package com.brivavik.bizranking.app;

import com.brivavik.bizranking.network.bean.ProvinceView;

public interface OnCityServiceProvinceSelectedCallback {

    /**
     * province may be null for the "all" entry.
     */
    void onProvinceSelected(ProvinceView province, int index);
}
