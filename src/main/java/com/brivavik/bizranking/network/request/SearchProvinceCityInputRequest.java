/*
 * Groups optional province and city ids with text input for a region-scoped search; all three may
 * be null.
 */
package com.brivavik.bizranking.network.request;

public class SearchProvinceCityInputRequest {

    private Integer provinceId;
    private Integer cityId;
    private String input;

    public SearchProvinceCityInputRequest(Integer provinceId, Integer cityId, String input) {
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.input = input;
    }
}
