/*
 * Identifies a ranking and a category by string ids, both set once by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class CommonRankingRequest {
    private String rankingId;
    private String categoryId;

    public CommonRankingRequest(String rankingId, String categoryId) {
        this.rankingId = rankingId;
        this.categoryId = categoryId;
    }
}
