/*
 * Pages a keyword goods query by a string cursor instead of a page number, and carries size, sort
 * type and search record type.
 */
package com.brivavik.bizranking.network.request;

public class QueryKuaishouGoodsRequest {
    private String keyword;
    /**
     * The cursor comes from the caller; this class never advances or checks it.
     */
    private String cursor;
    private int size;
    private int sortType;
    private String searchRecordType;

    public QueryKuaishouGoodsRequest(String keyword, String cursor, int size, int sortType, String searchRecordType) {
        this.keyword = keyword;
        this.cursor = cursor;
        this.size = size;
        this.sortType = sortType;
        this.searchRecordType = searchRecordType;
    }
}
