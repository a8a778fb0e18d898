/*
 * Carries a position as longitude and latitude together with string city and district codes, all
 * set once in the constructor; the class has no accessors or setters.
 */
package com.brivavik.bizranking.network.request;

public class GetRestaurantCitiesRequest {
    private Double longitude;
    private Double latitude;
    private String cityCode;
    private String districtCode;

    public GetRestaurantCitiesRequest(Double longitude, Double latitude, String cityCode, String districtCode) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.cityCode = cityCode;
        this.districtCode = districtCode;
    }
}
