/*
 * Carries an int city id, input text, page and size, plus a boxed department id that callers may
 * pass as null.
 */
package com.brivavik.bizranking.network.request;

public class CityIdInputDepartmentIdPageSizeRequest {
    private int cityId;
    private String input;
    private Integer departmentId;
    private int page;
    private int size;

    public CityIdInputDepartmentIdPageSizeRequest(int cityId, String input, Integer departmentId, int page, int size) {
        this.cityId = cityId;
        this.input = input;
        this.departmentId = departmentId;
        this.page = page;
        this.size = size;
    }
}
