/*
 * Carries search input with a city id and, through the three-argument constructor, a district id.
 */
package com.brivavik.bizranking.network.request;

public class IdentifySearchSuggestTypeRequest {
    private Integer cityId;
    private Integer districtId;
    private String input;

    /**
     * This constructor leaves districtId unassigned, so it stays null.
     */
    public IdentifySearchSuggestTypeRequest(Integer cityId, String input) {
        this.cityId = cityId;
        this.input = input;
    }

    public IdentifySearchSuggestTypeRequest(Integer cityId, Integer districtId, String input) {
        this.cityId = cityId;
        this.districtId = districtId;
        this.input = input;
    }
}
