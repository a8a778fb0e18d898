/*
 * Pairs a Ranking with its list of ProductInfo entries. Both fields have setters, so either one
 * can be set or replaced without the other.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class FaceListItem {
    private List<ProductInfo> productInfos;
    private Ranking rankingView;

    public List<ProductInfo> getProductInfos() {
        return productInfos;
    }

    public Ranking getRankingView() {
        return rankingView;
    }

    public void setProductInfos(List<ProductInfo> productInfos) {
        this.productInfos = productInfos;
    }

    public void setRankingView(Ranking rankingView) {
        this.rankingView = rankingView;
    }
}
