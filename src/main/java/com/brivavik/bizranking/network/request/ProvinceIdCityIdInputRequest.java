/*
 * Carries the same filters as the paged variant, a nullable province id, city id and input text,
 * but without paging.
 */
package com.brivavik.bizranking.network.request;

public class ProvinceIdCityIdInputRequest {
    private Integer provinceId;
    private Integer cityId;
    private String input;

    public ProvinceIdCityIdInputRequest(Integer provinceId, Integer cityId, String input) {
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.input = input;
    }
}
