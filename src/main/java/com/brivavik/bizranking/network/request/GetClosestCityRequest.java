/*
 * Holds a city code with longitude and latitude; the two doubles follow that order, and swapping
 * them still compiles.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class GetClosestCityRequest {
    private String cityCode;
    private double longitude;
    private double latitude;

    public GetClosestCityRequest(String cityCode, double longitude, double latitude) {
        this.cityCode = cityCode;
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
