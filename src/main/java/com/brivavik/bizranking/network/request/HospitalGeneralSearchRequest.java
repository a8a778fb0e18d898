/*
 * Carries search input for a primitive city id, with a boxed department id that may be null and a
 * separate string location city code; all are fixed at construction.
 */
package com.brivavik.bizranking.network.request;

public class HospitalGeneralSearchRequest {
    private int cityId;
    private String input;
    private Integer departmentId;
    private String locationCityCode;

    public HospitalGeneralSearchRequest(int cityId, String input, Integer departmentId, String locationCityCode) {
        this.cityId = cityId;
        this.input = input;
        this.departmentId = departmentId;
        this.locationCityCode = locationCityCode;
    }
}
