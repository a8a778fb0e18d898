/*
 * Carries an input string and a city id for one search request, both stored as given.
 */
package com.brivavik.bizranking.network.request;

public class SearchCityRankingRequest {

    private String input;
    private String cityId;

    public SearchCityRankingRequest(String input, String cityId) {
        this.input = input;
        this.cityId = cityId;
    }
}
