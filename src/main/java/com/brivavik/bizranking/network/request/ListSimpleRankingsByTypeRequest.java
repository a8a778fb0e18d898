/*
 * Pages simple rankings of one int target type within a string city id; the constructor takes
 * offset before limit.
 */
package com.brivavik.bizranking.network.request;

public class ListSimpleRankingsByTypeRequest {
    private int targetType;
    private String cityId;
    private int offset;
    private int limit;

    public ListSimpleRankingsByTypeRequest(int targetType, String cityId, int offset, int limit) {
        this.targetType = targetType;
        this.cityId = cityId;
        this.offset = offset;
        this.limit = limit;
    }
}
