/*
 * Holds an input string and a city id with offset and limit paging values, all stored as given.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class InputCityIdOffsetLimiteRequest {

    private String input;
    private String cityId;
    private int offset;
    private int limit;

    public InputCityIdOffsetLimiteRequest(String input, String cityId, int offset, int limit) {
        this.input = input;
        this.cityId = cityId;
        this.offset = offset;
        this.limit = limit;
    }

}
