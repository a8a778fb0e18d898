/*
 * Holds a city content id, a top target id and limit and offset paging values, all stored exactly
 * as passed in.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class GetCityContentByIdRequest {

    private String cityContentId;
    private String topTargetId;
    private int limit;
    private int offset;

    public GetCityContentByIdRequest(String cityContentId, String topTargetId, int limit, int offset) {
        this.cityContentId = cityContentId;
        this.topTargetId = topTargetId;
        this.limit = limit;
        this.offset = offset;
    }
}
