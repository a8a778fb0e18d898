/*
 * Holds a school search query: optional province, city and district ids, a location city code,
 * free-text input and two filters. All of it is set once through the constructor, and the class
 * has no accessors or setters.
 */
package com.brivavik.bizranking.network.request;

public class SchoolGeneralSearchRequest {

    private Integer provinceId;
    private Integer cityId;
    private Integer districtId;
    private String locationCityCode;
    private String input;
    private Boolean filterNationalSchool;
    private Integer filterTargetType;


    /**
     * Every argument is boxed or a String, so any of them may be null; each is stored exactly as
     * passed, with no checks.
     */
    public SchoolGeneralSearchRequest(Integer provinceId, Integer cityId, Integer districtId, String locationCityCode, String input, Boolean filterNationalSchool, Integer filterTargetType) {
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.districtId = districtId;
        this.locationCityCode = locationCityCode;
        this.input = input;
        this.filterNationalSchool = filterNationalSchool;
        this.filterTargetType = filterTargetType;
    }
}
