/*
 * Describes a paged school search with optional province, city and district ids, text input, and
 * national-school and target-type filters.
 */
package com.brivavik.bizranking.network.request;

public class SearchSchoolRequest {

    private Integer provinceId;
    private Integer cityId;
    private Integer districtId;
    private String input;
    private Boolean filterNationalSchool;
    private Integer filterTargetType;
    private int page;
    private int size;

    /**
     * It has the same filters as the general school search except the location city code, plus
     * primitive page and size values that cannot be null. Boxed filters may be passed as null.
     */
    public SearchSchoolRequest(Integer provinceId, Integer cityId, Integer districtId, String input, Boolean filterNationalSchool, Integer filterTargetType, int page, int size) {
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.districtId = districtId;
        this.input = input;
        this.filterNationalSchool = filterNationalSchool;
        this.filterTargetType = filterTargetType;
        this.page = page;
        this.size = size;
    }
}
