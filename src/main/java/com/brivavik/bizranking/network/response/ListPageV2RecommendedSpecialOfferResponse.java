/*
 * Holds RecommendedPurchasingView items named specialOffers, the same element type the coupon
 * response uses; the list is stored and returned by reference and is null until set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.RecommendedPurchasingView;

import java.util.List;

public class ListPageV2RecommendedSpecialOfferResponse {
    private List<RecommendedPurchasingView> specialOffers;

    public List<RecommendedPurchasingView> getSpecialOffers() {
        return specialOffers;
    }

    public void setSpecialOffers(List<RecommendedPurchasingView> specialOffers) {
        this.specialOffers = specialOffers;
    }
}
