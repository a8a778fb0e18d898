/*
 * Holds a type id and a category id, both Integer, so either may be null.
 */
package com.brivavik.bizranking.network.request;

public class GetBookRankingListRequest {
    private Integer typeId;
    private Integer categoryId;
    public GetBookRankingListRequest(Integer typeId, Integer categoryId) {
        this.typeId = typeId;
        this.categoryId = categoryId;
    }
}
