/*
 * Holds province and city ids as boxed Integers that may be null, plus search input and page and
 * size values, for a paged lookup.
 */
package com.brivavik.bizranking.network.request;

public class ProvinceIdCityIdInputPageRequest {
    private Integer provinceId;
    private Integer cityId;
    private String input;
    private int page;
    private int size;

    public ProvinceIdCityIdInputPageRequest(Integer provinceId, Integer cityId, String input, int page, int size) {
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.input = input;
        this.page = page;
        this.size = size;
    }
}
