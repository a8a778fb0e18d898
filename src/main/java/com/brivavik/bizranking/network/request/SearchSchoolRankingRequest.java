/*
 * Describes a paged school-ranking search, narrowed by optional province and city ids, a location
 * city code and text input.
 */
package com.brivavik.bizranking.network.request;

public class SearchSchoolRankingRequest {

    private Integer provinceId;
    private Integer cityId;
    private String locationCityCode;
    private String input;
    private int page;
    private int size;

    /**
     * page and size are primitive ints and must be supplied; the region ids, city code and input
     * may be null.
     */
    public SearchSchoolRankingRequest(Integer provinceId, Integer cityId, String locationCityCode, String input, int page, int size) {
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.locationCityCode = locationCityCode;
        this.input = input;
        this.page = page;
        this.size = size;
    }
}
