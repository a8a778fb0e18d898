/*
 * Describes one page of a text search limited by optional province and city ids.
 */
package com.brivavik.bizranking.network.request;

public class SearchCityInputPageRequest {

    private String input;
    private Integer provinceId;
    private Integer cityId;
    private Integer page;
    private Integer size;

    /**
     * All five values are boxed or a String, so an omitted region or page value arrives as null.
     */
    public SearchCityInputPageRequest(String input, Integer provinceId, Integer cityId, Integer page, Integer size) {
        this.input = input;
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.page = page;
        this.size = size;
    }
}
