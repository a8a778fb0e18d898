/*
 * Holds a numeric city id and input text with page and size numbers, all set in the constructor.
 */
package com.brivavik.bizranking.network.request;

public class CityIdInputPageRequest {
    private int cityId;
    private String input;
    private int page;
    private int size;

    public CityIdInputPageRequest(int cityId, String input, int page, int size) {
        this.cityId = cityId;
        this.input = input;
        this.page = page;
        this.size = size;
    }
}
