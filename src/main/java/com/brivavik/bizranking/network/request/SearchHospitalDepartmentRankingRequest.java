/*
 * Describes a paged search of department rankings, narrowed by city, text input and an optional
 * department.
 */
package com.brivavik.bizranking.network.request;

public class SearchHospitalDepartmentRankingRequest {

    private int cityId;
    private String input;
    private Integer departmentId;
    private String locationCityCode;
    private int page;
    private int size;

    /**
     * cityId, page and size are primitive ints and must be supplied; departmentId and
     * locationCityCode may be null.
     */
    public SearchHospitalDepartmentRankingRequest(int cityId, String input, Integer departmentId, String locationCityCode, int page, int size) {
        this.cityId = cityId;
        this.input = input;
        this.departmentId = departmentId;
        this.locationCityCode = locationCityCode;
        this.page = page;
        this.size = size;
    }
}
