/*
 * Wraps a page of hotel search results and offers them either as the raw page or as a filtered
 * list.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DataPage;
import com.brivavik.bizranking.network.bean.HotelSearchDisplayView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索酒店返参类
 */
public class SearchHotelResponse {

    private DataPage<HotelSearchDisplayView> hotelDataPage;

    public DataPage<HotelSearchDisplayView> getHotelDataPage() {
        return hotelDataPage;
    }
    /**
     * Builds a fresh list on each call, which is empty when the page or its data list is null or
     * empty; null entries are skipped, so [a, null, b] gives [a, b].
     */
    public List<HotelSearchDisplayView> getHotels() {
        List<HotelSearchDisplayView> temp = new ArrayList<>();
        if (hotelDataPage != null && hotelDataPage.getDataList() != null && !hotelDataPage.getDataList().isEmpty()) {
            for (HotelSearchDisplayView areaView : hotelDataPage.getDataList()) {
                if (areaView != null) {
                    temp.add(areaView);
                }
            }
        }
        return temp;
    }
}
