/*
 * Holds RecommendedPurchasingView discounts and a subscription flag; the flag is a primitive
 * boolean, so it reads false when never set, and the list stays null until its setter runs.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.RecommendedPurchasingView;

import java.util.List;

public class ListSubscribeDiscountsResponse {
    private List<RecommendedPurchasingView> discounts;
    private boolean hasSubscribed;

    public List<RecommendedPurchasingView> getDiscounts() {
        return discounts;
    }

    public boolean isHasSubscribed() {
        return hasSubscribed;
    }

    public void setDiscounts(List<RecommendedPurchasingView> discounts) {
        this.discounts = discounts;
    }

    public void setHasSubscribed(boolean hasSubscribed) {
        this.hasSubscribed = hasSubscribed;
    }
}
