/*
 * Carries the typed search input with a city id and grade, all fixed at construction; the boxed
 * ids may be null.
 */
package com.brivavik.bizranking.network.request;

public class GetSearchHotelSuggestRequest {
    private Integer cityId;
    private Integer grade;
    private String input;

    public GetSearchHotelSuggestRequest(Integer cityId, Integer grade, String input) {
        this.cityId = cityId;
        this.grade = grade;
        this.input = input;
    }
}
