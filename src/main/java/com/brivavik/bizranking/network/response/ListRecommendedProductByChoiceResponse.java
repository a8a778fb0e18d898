/*
 * Holds a main and an alternative product list, with getters and setters that pass references
 * through. A derived flag tells whether the alternative list has entries.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.RecommendedPurchasingView;

import java.util.List;

public class ListRecommendedProductByChoiceResponse {

    private List<RecommendedPurchasingView> otherProducts;
    private List<RecommendedPurchasingView> products;

    public List<RecommendedPurchasingView> getOtherProducts() {
        return otherProducts;
    }

    public List<RecommendedPurchasingView> getProducts() {
        return products;
    }

    /**
     * True only for a non-null list with at least one element. Null entries still count, so [null]
     * gives true.
     */
    public boolean isHaveOtherProducts() {
        return otherProducts!=null&&otherProducts.size()>0;
    }

    public void setOtherProducts(List<RecommendedPurchasingView> otherProducts) {
        this.otherProducts = otherProducts;
    }

    public void setProducts(List<RecommendedPurchasingView> products) {
        this.products = products;
    }
}
