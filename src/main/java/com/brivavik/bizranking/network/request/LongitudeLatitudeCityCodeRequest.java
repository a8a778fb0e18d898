/*
 * Holds boxed Double longitude and latitude, so either may be null, plus a string city code.
 */
package com.brivavik.bizranking.network.request;

public class LongitudeLatitudeCityCodeRequest {

    private Double longitude;
    private Double latitude;
    private String cityCode;

    public LongitudeLatitudeCityCodeRequest(Double longitude, Double latitude, String cityCode) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.cityCode = cityCode;
    }
}
