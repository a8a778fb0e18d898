/*
 * Response wrapping a hotel ranking list for the city map; getHotels passes the stored list
 * through ListUtils.removeNullObject on every call.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CityServiceHotelRankingView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class GetCityMapHotelsResponse {
    private List<CityServiceHotelRankingView> hotels;

    public List<CityServiceHotelRankingView> getHotels() {
        return ListUtils.removeNullObject(hotels);
    }

}
