/*
 * Searches by free-text input within an int city id, also sending a string location city code kept
 * separate from that id.
 */
package com.brivavik.bizranking.network.request;

public class MedicalCosmetologyGeneralSearchRequest {
    private int cityId;
    private String input;
    private String locationCityCode;

    public MedicalCosmetologyGeneralSearchRequest(int cityId, String input, String locationCityCode) {
        this.cityId = cityId;
        this.input = input;
        this.locationCityCode = locationCityCode;
    }
}
