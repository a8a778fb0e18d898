/*
 * Wraps one ranking identifier string, set once by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class RankingIdRequest {
    private String rankingId;

    public RankingIdRequest(String rankingId) {
        this.rankingId = rankingId;
    }
}
