/*
 * Holds filters for a restaurant map query: a grade, a cuisine, a business area, a longitude and
 * latitude, and two corner points. Any of these may be null.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.network.bean.GeoPoint;

public class GetCityMapRestaurantsRequest {
    private Integer grade;
    private Integer cuisineId;
    private Integer businessAreaId;
    private Double longitude;
    private Double latitude;
    /**
     * The corner points are kept by reference, and nothing checks that topLeftPoint actually lies
     * above and to the left of bottomRightPoint.
     */
    private GeoPoint topLeftPoint;
    private GeoPoint bottomRightPoint;

    public GetCityMapRestaurantsRequest(Integer grade, Integer cuisineId, Integer businessAreaId, Double longitude, Double latitude,
                                        GeoPoint topLeftPoint, GeoPoint bottomRightPoint) {
        this.grade = grade;
        this.cuisineId = cuisineId;
        this.businessAreaId = businessAreaId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.topLeftPoint = topLeftPoint;
        this.bottomRightPoint = bottomRightPoint;
    }
}
