/*
 * Identifies a ranking and a category by string id, plus an int nonRankingId; all three are fixed
 * at construction.
 */
package com.brivavik.bizranking.network.request;

public class CommonNonRankingRequest {
    private String rankingId;
    private String categoryId;
    private int nonRankingId;

    public CommonNonRankingRequest(String rankingId, String categoryId, int nonRankingId) {
        this.rankingId = rankingId;
        this.categoryId = categoryId;
        this.nonRankingId = nonRankingId;
    }
}
