/*
 * Holds a list of RecommendedPurchasingView items named coupons; the getter returns the stored
 * reference, which stays null until the setter runs.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.RecommendedPurchasingView;

import java.util.List;

public class ListPageV2RecommendedCouponResponse {
    private List<RecommendedPurchasingView> coupons;

    public List<RecommendedPurchasingView> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<RecommendedPurchasingView> coupons) {
        this.coupons = coupons;
    }
}
