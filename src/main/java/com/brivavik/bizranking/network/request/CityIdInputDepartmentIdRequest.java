/*
 * Same city id, input and department id as the paged variant, without page or size; departmentId
 * may be null.
 */
package com.brivavik.bizranking.network.request;

public class CityIdInputDepartmentIdRequest {
    private int cityId;
    private String input;
    private Integer departmentId;

    public CityIdInputDepartmentIdRequest(int cityId, String input, Integer departmentId) {
        this.cityId = cityId;
        this.input = input;
        this.departmentId = departmentId;
    }
}
