/*
 * Runs a paged search by input text within an int city id, with a separate string location city
 * code; paging uses page and size rather than offset and limit.
 */
package com.brivavik.bizranking.network.request;

public class MedicalCosmetologySearchRankingRequest {

    private int cityId;
    private String input;
    private String locationCityCode;
    private int page;
    private int size;

    public MedicalCosmetologySearchRankingRequest(int cityId, String input, String locationCityCode, int page, int size) {
        this.cityId = cityId;
        this.input = input;
        this.locationCityCode = locationCityCode;
        this.page = page;
        this.size = size;
    }
}
