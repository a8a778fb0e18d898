/*
 * Pairs a ranking category id with an input string for one request; both are stored as given,
 * nulls included.
 */
package com.brivavik.bizranking.network.request;

public class RankingCategoryIdRequest {

    private String rankingCategoryId;
    private String input;

    public RankingCategoryIdRequest(String rankingCategoryId, String input) {
        this.rankingCategoryId = rankingCategoryId;
        this.input = input;
    }
}
