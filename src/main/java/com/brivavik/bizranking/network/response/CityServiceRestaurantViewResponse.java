/*
 * Wraps one CityServiceRestaurantView in a field named detail, exposed read-only through
 * getDetail.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CityServiceRestaurantView;

public class CityServiceRestaurantViewResponse {
    private CityServiceRestaurantView detail;

    public CityServiceRestaurantView getDetail() {
        return detail;
    }
}
