/*
 * Holds a single primitive int ranking id, fixed at construction.
 */
package com.brivavik.bizranking.network.request;

public class IntRankingIdRequest {
    private int rankingId;

    public IntRankingIdRequest(int rankingId) {
        this.rankingId = rankingId;
    }
}
