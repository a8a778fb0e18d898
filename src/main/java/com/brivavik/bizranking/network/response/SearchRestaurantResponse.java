/*
 * Wraps a page of restaurant search results, offering the raw page or a list of its non-null
 * entries.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DataPage;
import com.brivavik.bizranking.network.bean.RestaurantSearchDisplayView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索餐厅返参类
 */
public class SearchRestaurantResponse {

    private DataPage<RestaurantSearchDisplayView> restaurantDataPage;

    public DataPage<RestaurantSearchDisplayView> getRestaurantDataPage() {
        return restaurantDataPage;
    }
    /**
     * Always returns a new list, which is empty if the page, its data list or that list's content
     * is missing; otherwise it holds the entries minus nulls, so [a, null] yields [a].
     */
    public List<RestaurantSearchDisplayView> getRestaurants() {
        List<RestaurantSearchDisplayView> temp = new ArrayList<>();
        if (restaurantDataPage != null && restaurantDataPage.getDataList() != null && !restaurantDataPage.getDataList().isEmpty()) {
            for (RestaurantSearchDisplayView areaView : restaurantDataPage.getDataList()) {
                if (areaView != null) {
                    temp.add(areaView);
                }
            }
        }
        return temp;
    }
}
