/*
 * Read-only response for a city map's base info, holding a count and a filter view for each of
 * hotels, recreation and restaurants. The count getters turn a missing count into 0, and
 * isHaveDataInCity builds on those null-safe getters.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.HotelFilterView;
import com.brivavik.bizranking.network.bean.RecreationFilterView;
import com.brivavik.bizranking.network.bean.RestaurantFilterView;

/**
 * @description 获取城市地图基础信息
 */

public class GetCityMapBaseInfoResponse {
    private Integer hotelCount;
    private HotelFilterView hotelFilter;

    private Integer recreationCount;
    private RecreationFilterView recreationFilter;

    private Integer restaurantCount;
    private RestaurantFilterView restaurantFilter;

    public int getHotelCount() {
        return hotelCount == null ? 0 : hotelCount;
    }

    public HotelFilterView getHotelFilter() {
        return hotelFilter;
    }

    public int getRecreationCount() {
        return recreationCount == null ? 0 : recreationCount;
    }

    public RecreationFilterView getRecreationFilter() {
        return recreationFilter;
    }

    public int getRestaurantCount() {
        return restaurantCount == null ? 0 : restaurantCount;
    }

    public RestaurantFilterView getRestaurantFilter() {
        return restaurantFilter;
    }
    /**
     * 城市数据，即是否有酒店/美食/娱乐数据
     */
    public boolean isHaveDataInCity() {
        // True as soon as any of the three counts is positive. For example, hotels 0, recreation
        // null (read as 0) and restaurants 3 give true, while all null or all zero give false.
        return getRestaurantCount() > 0 || getHotelCount() > 0 || getRecreationCount() > 0;
    }
}
