/*
 * Wraps a single list of RecommendedPurchasingView offers with plain accessors that store and
 * return the caller's list as is; null until set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.RecommendedPurchasingView;

import java.util.List;

public class SpecialOffersListResponse {
    private List<RecommendedPurchasingView> specialOffers;

    public List<RecommendedPurchasingView> getSpecialOffers() {
        return specialOffers;
    }

    public void setSpecialOffers(List<RecommendedPurchasingView> specialOffers) {
        this.specialOffers = specialOffers;
    }
}
