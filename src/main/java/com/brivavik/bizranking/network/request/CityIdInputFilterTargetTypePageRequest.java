package com.brivavik.bizranking.network.request;

/**
 * Carries an int city id, input text, two optional filters, and page and size for a paged query.
 */
public class CityIdInputFilterTargetTypePageRequest {
    private int cityId;
    private String input;
    /**
     * Both filters are boxed types, so either can be left null, whereas the int fields cannot be
     * null.
     */
    private Boolean filterNationalSchool;
    private Integer filterTargetType;
    private int page;
    private int size;

    public CityIdInputFilterTargetTypePageRequest(int cityId, String input, Boolean filterNationalSchool, Integer filterTargetType, int page, int size) {
        this.cityId = cityId;
        this.input = input;
        this.filterNationalSchool = filterNationalSchool;
        this.filterTargetType = filterTargetType;
        this.page = page;
        this.size = size;
    }
}
