/*
 * Callback interface receiving a selected hotel CityServiceCityView plus an int chinaOrForeign
 * value.
 */
package com.brivavik.bizranking.app;

import com.brivavik.bizranking.network.bean.CityServiceCityView;

public interface OnHotelCitySelectedCallback {

    void onHotelCitySelected(CityServiceCityView cityView, int chinaOrForeign);
}
