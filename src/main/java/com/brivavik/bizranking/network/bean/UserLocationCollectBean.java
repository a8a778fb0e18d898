/*
 * Holds one user's collected coordinates and the time of that collection. The user id is fixed at
 * construction, while the location and time can be changed through setters.
 */
package com.brivavik.bizranking.network.bean;

public class UserLocationCollectBean {

    private long lastCollectTime;
    private double latitude;
    private double longitude;
    private String userId;

    /**
     * Longitude comes before latitude in this parameter list, and both are double, so swapping
     * them at a call site still compiles.
     */
    public UserLocationCollectBean(String userId, double longitude, double latitude, long lastCollectTime) {
        this.userId = userId;
        this.longitude = longitude;
        this.latitude = latitude;
        this.lastCollectTime = lastCollectTime;
    }

    public long getLastCollectTime() {
        return lastCollectTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getUserId() {
        return userId;
    }

    public void setLastCollectTime(long lastCollectTime) {
        this.lastCollectTime = lastCollectTime;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
