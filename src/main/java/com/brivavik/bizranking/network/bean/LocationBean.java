/*
 * Stores a position and its collection time; the constructor takes longitude before latitude, so
 * swapped arguments go unnoticed.
 */
package com.brivavik.bizranking.network.bean;

public class LocationBean {

    private long lastCollectTime;
    private double latitude;
    private double longitude;

    public LocationBean(double longitude, double latitude, long lastCollectTime) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.lastCollectTime = lastCollectTime;
    }
}
