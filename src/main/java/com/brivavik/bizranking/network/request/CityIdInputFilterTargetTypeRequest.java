/*
 * Same fields as the paged variant minus page and size; filterNationalSchool and filterTargetType
 * are boxed and may be passed as null.
 */
package com.brivavik.bizranking.network.request;

public class CityIdInputFilterTargetTypeRequest {
    private int cityId;
    private String input;
    private Boolean filterNationalSchool;
    private Integer filterTargetType;

    public CityIdInputFilterTargetTypeRequest(int cityId, String input, Boolean filterNationalSchool, Integer filterTargetType) {
        this.cityId = cityId;
        this.input = input;
        this.filterNationalSchool = filterNationalSchool;
        this.filterTargetType = filterTargetType;
    }
}
