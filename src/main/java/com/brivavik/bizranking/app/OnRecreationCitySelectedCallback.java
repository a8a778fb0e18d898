/*
 * Callback interface receiving a selected recreation CityServiceCityView plus an int
 * chinaOrForeign value.
 */
package com.brivavik.bizranking.app;

import com.brivavik.bizranking.network.bean.CityServiceCityView;

public interface OnRecreationCitySelectedCallback {
    void onRecreationCitySelected(CityServiceCityView cityView, int chinaOrForeign);
}
