/*
 * Serializable business area record with an id, description, photo links and coordinates, exposed
 * through getters only.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class BusinessArea implements Serializable {

    private String areaId;
    private String description;
    private String detailPhotoUrl;
    private double latitude;
    /**
     * Longitude is a boxed Double, so getLongitude returns null when unset, while getLatitude
     * returns 0.0. Unboxing a null longitude into a double throws NullPointerException.
     */
    private Double longitude;
    private String name;
    private String photoUrl;

    public String getAreaId() {
        return areaId;
    }

    public String getDescription() {
        return description;
    }

    public String getDetailPhotoUrl() {
        return detailPhotoUrl;
    }

    public double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
