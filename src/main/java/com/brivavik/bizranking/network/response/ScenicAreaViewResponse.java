/*
 * Wraps the info view of a single scenic area and returns it as stored.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CityServiceScenicAreaView;

public class ScenicAreaViewResponse {
    private CityServiceScenicAreaView scenicAreaInfo;

    public CityServiceScenicAreaView getScenicAreaInfo() {
        return scenicAreaInfo;
    }

}
