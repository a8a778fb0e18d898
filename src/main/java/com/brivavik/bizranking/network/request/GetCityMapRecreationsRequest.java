/*
 * Holds filters for a recreation map query: a grade, a category, a business area, a longitude and
 * latitude, and two corner points. Any of these may be null.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.network.bean.GeoPoint;

public class GetCityMapRecreationsRequest {
    private Integer grade;
    private Integer categoryId;
    private Integer businessAreaId;
    private Double longitude;
    private Double latitude;
    /**
     * The corner points are kept by reference, and nothing checks that topLeftPoint actually lies
     * above and to the left of bottomRightPoint.
     */
    private GeoPoint topLeftPoint;
    private GeoPoint bottomRightPoint;

    public GetCityMapRecreationsRequest(Integer grade, Integer categoryId, Integer businessAreaId, Double longitude, Double latitude,
                                        GeoPoint topLeftPoint, GeoPoint bottomRightPoint) {
        this.grade = grade;
        this.categoryId = categoryId;
        this.businessAreaId = businessAreaId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.topLeftPoint = topLeftPoint;
        this.bottomRightPoint = bottomRightPoint;
    }
}
