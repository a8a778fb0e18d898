/*
 * Callback interface receiving a selected scenic-area CityServiceCityView plus an int
 * chinaOrForeign value.
 */
package com.brivavik.bizranking.app;

import com.brivavik.bizranking.network.bean.CityServiceCityView;

public interface OnScenicAreaCitySelectedCallback {
    void onScenicAreaCitySelected(CityServiceCityView cityView, int chinaOrForeign);
}
