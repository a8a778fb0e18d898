/*
 * Page data for one ranking id: a list of ProductSet entries and a list of SpecialRanking entries,
 * each set and read as a whole list.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class CustomRankingPage {

    private String rankingId;

    /**
     * Both lists are stored by reference and stay null until set.
     */
    private List<ProductSet> productSets; // 商品列表

    private List<SpecialRanking> specialRankings; // 特殊榜单

    public List<ProductSet> getProductSets() {
        return productSets;
    }

    public String getRankingId() {
        return rankingId;
    }

    public List<SpecialRanking> getSpecialRankings() {
        return specialRankings;
    }

    public void setProductSets(List<ProductSet> productSets) {
        this.productSets = productSets;
    }

    public void setRankingId(String rankingId) {
        this.rankingId = rankingId;
    }

    public void setSpecialRankings(List<SpecialRanking> specialRankings) {
        this.specialRankings = specialRankings;
    }
}
