/*
 * Holds RecommendedPurchasingView objects under cullingProducts; the getter and setter pass the
 * list reference through unchanged, so the getter returns null until the setter runs.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.RecommendedPurchasingView;

import java.util.List;

public class GetRankingCullingProductsResponse {

    private List<RecommendedPurchasingView> cullingProducts;

    public List<RecommendedPurchasingView> getCullingProducts() {
        return cullingProducts;
    }

    public void setCullingProducts(List<RecommendedPurchasingView> cullingProducts) {
        this.cullingProducts = cullingProducts;
    }
}
