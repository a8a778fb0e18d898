/*
 * Holds a scenic-area route detail view and a static map image URL, both returned unchanged by
 * their getters for a guide-map screen.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CityServiceScenicAreaRouteDetailView;

/**
 * 获取导览图返回
 */
public class GetRouteDetailResponse {

    /**导览详情*/
    private CityServiceScenicAreaRouteDetailView detail;

    /**图片地址*/
    private String staticMapImgUrl;
    
    public CityServiceScenicAreaRouteDetailView getDetail() {
        return detail;
    }
    
    public String getStaticMapImgUrl() {
        return staticMapImgUrl;
    }
    
}
