/*
 * Holds a longitude, a latitude and a city code. The coordinates are boxed Doubles and may be
 * null.
 */
package com.brivavik.bizranking.network.request;

public class GetQuotationCitiesRequest {
    private Double longitude;
    private Double latitude;
    private String cityCode;

    public GetQuotationCitiesRequest(Double longitude, Double latitude, String cityCode) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.cityCode = cityCode;
    }
}
