/*
 * Holds longitude then latitude as primitive doubles, so both always have a value, zero by
 * default.
 */
package com.brivavik.bizranking.network.request;

public class LongitudeLatitudeRequest {
    private double longitude;
    private double latitude;

    public LongitudeLatitudeRequest(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
