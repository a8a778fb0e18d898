/*
 * Describes a model ranking recommendation with its id, its title, its leading entries and the id
 * of a related brand ranking.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class IntelligentRecommendModelRanking {
    /**
     * Matches IntelligentRecommendBrandRanking.getBrandRankingId by value only; nothing here looks
     * up the ranking it names.
     */
    private String associatedBrandRankingId;
    private String itemRankingId;
    private String itemRankingTitle;
    private List<IntelligentRecommendModelRankingItem> topThreeItemRankingItems;

    public String getAssociatedBrandRankingId() {
        return associatedBrandRankingId;
    }

    public String getItemRankingId() {
        return itemRankingId;
    }

    public String getItemRankingTitle() {
        return itemRankingTitle;
    }

    public List<IntelligentRecommendModelRankingItem> getTopThreeItemRankingItems() {
        return topThreeItemRankingItems;
    }
}
