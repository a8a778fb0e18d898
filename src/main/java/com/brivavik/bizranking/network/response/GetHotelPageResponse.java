/*
 * Paged hotel result: a boxed total, null when absent, and a hotel list passed through
 * ListUtils.removeNullObject on each call.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CityServiceHotelRankingView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class GetHotelPageResponse {
    private Integer total;
    private List<CityServiceHotelRankingView> hotels;

    public List<CityServiceHotelRankingView> getHotels() {
        return ListUtils.removeNullObject(hotels);
    }

    public Integer getTotal() {
        return total;
    }

}
