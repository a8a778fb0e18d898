/*
 * Pairs a string ranking id with a list of integer choice lists, and exposes both through getters.
 */
package com.brivavik.bizranking.network.request;

import java.util.List;

public class ListRecommendedProductByChoiceRequest {

    private String rankingId;
    private List<List<Integer>> choices;

    /**
     * The list is stored by reference without copying, so later changes made by the caller show up
     * through getChoices.
     */
    public ListRecommendedProductByChoiceRequest(String rankingId, List<List<Integer>> choices) {
        this.rankingId = rankingId;
        this.choices = choices;
    }

    public List<List<Integer>> getChoices() {
        return choices;
    }

    public String getRankingId() {
        return rankingId;
    }
}
