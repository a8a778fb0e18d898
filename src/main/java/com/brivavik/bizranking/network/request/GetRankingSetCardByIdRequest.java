/*
 * Holds a ranking set id with a city code, longitude and latitude; the coordinates are stored as
 * given with no range check.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class GetRankingSetCardByIdRequest {

    private String setId;
    private String cityCode;
    private double longitude;
    private double latitude;

    public GetRankingSetCardByIdRequest(String setId, String cityCode, double longitude, double latitude) {
        this.setId = setId;
        this.cityCode = cityCode;
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
