/*
 * Carries a ranking id with an offset and a limit for one request; the constructor takes the
 * offset before the limit.
 */
package com.brivavik.bizranking.network.request;

public class RankingIdOffsetLimitRequest {

    private String rankingId;
    private int offset;
    private int limit;

    public RankingIdOffsetLimitRequest(String rankingId, int offset, int limit) {
        this.rankingId = rankingId;
        this.offset = offset;
        this.limit = limit;
    }
}
