/*
 * Carries one ranking id string, assigned once by the constructor.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class IsRankingVotedRequest {

    private String rankingId;

    public IsRankingVotedRequest(String rankingId) {
        this.rankingId = rankingId;
    }

}
