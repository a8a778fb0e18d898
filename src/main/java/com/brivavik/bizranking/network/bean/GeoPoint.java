/*
 * Serializable latitude and longitude doubles, set only by its constructors.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class GeoPoint implements Serializable {

    private double latitude;
    private double longitude;

    public GeoPoint() {
    }

    /**
     * Takes longitude first, then latitude; swapping the arguments stores each value in the other
     * field.
     */
    public GeoPoint(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
