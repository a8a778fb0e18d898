/*
 * Carries the typed search input with a city and district id, all fixed at construction; the boxed
 * ids may be null.
 */
package com.brivavik.bizranking.network.request;

public class GetSearchRestaurantSuggestRequest {
    private Integer cityId;
    private Integer districtId;
    private String input;

    public GetSearchRestaurantSuggestRequest(Integer cityId, Integer districtId, String input) {
        this.cityId = cityId;
        this.districtId = districtId;
        this.input = input;
    }
}
