/*
 * Request body pairing a ranking id string with an int user type.
 */
package com.brivavik.bizranking.network.request;

public class ListRankingSearchOptionRequest {

    private String rankingId;
    private int userType;

    public ListRankingSearchOptionRequest(String rankingId, int userType) {
        this.rankingId = rankingId;
        this.userType = userType;
    }
}
