/*
 * Describes a brand ranking recommendation with a category name, an id, titles and its leading
 * entries as IntelligentRecommendBrandRankingItem. Each is returned as stored.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class IntelligentRecommendBrandRanking {
    private String brandRankingCategoryName;
    private String brandRankingId;
    private String brandRankingSubTitle;
    private String brandRankingTitle;
    /**
     * May be null or of any length; nothing here checks or trims it.
     */
    private List<IntelligentRecommendBrandRankingItem> topThreeBrandRankingItems;

    public String getBrandRankingCategoryName() {
        return brandRankingCategoryName;
    }

    public String getBrandRankingId() {
        return brandRankingId;
    }

    public String getBrandRankingSubTitle() {
        return brandRankingSubTitle;
    }

    public String getBrandRankingTitle() {
        return brandRankingTitle;
    }

    public List<IntelligentRecommendBrandRankingItem> getTopThreeBrandRankingItems() {
        return topThreeBrandRankingItems;
    }
}
