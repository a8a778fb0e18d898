/*
 * Wraps one CityServiceHotelView in a field named detail, exposed read-only.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CityServiceHotelView;

public class CityServiceHotelViewResponse {
    private CityServiceHotelView detail;

    public CityServiceHotelView getDetail() {
        return detail;
    }
}
