/*
 * Response wrapping a restaurant ranking list for the city map; getRestaurants passes the stored
 * list through ListUtils.removeNullObject on every call.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CityServiceRestaurantRankingView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class GetCityMapRestaurantsResponse {
    private List<CityServiceRestaurantRankingView> restaurants;

    public List<CityServiceRestaurantRankingView> getRestaurants() {
        return ListUtils.removeNullObject(restaurants);
    }

}
