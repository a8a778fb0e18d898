/*
 * Like the ranking request but adds an int subRankingId; ranking id, category id and sub id are
 * fixed at construction.
 */
package com.brivavik.bizranking.network.request;

public class CommonSubRankingRequest {
    private String rankingId;
    private String categoryId;
    private int subRankingId;

    public CommonSubRankingRequest(String rankingId, String categoryId, int subRankingId) {
        this.rankingId = rankingId;
        this.categoryId = categoryId;
        this.subRankingId = subRankingId;
    }
}
