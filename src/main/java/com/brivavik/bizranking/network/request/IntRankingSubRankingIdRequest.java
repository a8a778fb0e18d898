/*
 * Pairs a ranking id with a sub-ranking id, both primitive ints set once in the constructor.
 */
package com.brivavik.bizranking.network.request;

public class IntRankingSubRankingIdRequest {
    private int rankingId;
    private int subRankingId;

    public IntRankingSubRankingIdRequest(int rankingId, int subRankingId) {
        this.rankingId = rankingId;
        this.subRankingId = subRankingId;
    }
}
