/*
 * Holds an int ranking id and an int resolution type, both required and set once.
 */
package com.brivavik.bizranking.network.request;

public class GetRankingVideoRequest {
    private int rankingId;
    private int resolutionType;

    public GetRankingVideoRequest(int rankingId, int resolutionType) {
        this.rankingId = rankingId;
        this.resolutionType = resolutionType;
    }
}
