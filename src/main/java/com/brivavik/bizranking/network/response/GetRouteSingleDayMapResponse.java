/*
 * Holds the single-day guide maps for a route. getDayMap passes the stored list through
 * ListUtils.removeNullObject on every call.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CityServiceScenicAreaRouteSingleDayMapView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

/**
 * 获取单日导览图返回
 */
public class GetRouteSingleDayMapResponse {

    /**单日导览图列表*/
    private List<CityServiceScenicAreaRouteSingleDayMapView> dayMap;

    public List<CityServiceScenicAreaRouteSingleDayMapView> getDayMap() {
        return ListUtils.removeNullObject(dayMap);
    }
    
}
