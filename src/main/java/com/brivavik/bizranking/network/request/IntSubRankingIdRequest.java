/*
 * Wraps a single int sub-ranking id, assigned once in the constructor.
 */
package com.brivavik.bizranking.network.request;

public class IntSubRankingIdRequest {

    private int subRankingId;

    public IntSubRankingIdRequest(int subRankingId) {
        this.subRankingId = subRankingId;
    }

}
