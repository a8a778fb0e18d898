/*
 * Holds one business area as a filter option: an id, a display name and a center point, all
 * nullable and read through getters.
 */
package com.brivavik.bizranking.network.bean;

public class CityServiceFilterBusinessAreaView {
    private Integer businessAreaId;
    private String businessAreaName;
    private GeoPoint centerPoint;

    public Integer getBusinessAreaId() {
        return businessAreaId;
    }

    public String getBusinessAreaName() {
        return businessAreaName;
    }

    public GeoPoint getCenterPoint() {
        return centerPoint;
    }

}
