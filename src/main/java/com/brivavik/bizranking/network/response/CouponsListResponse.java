/*
 * Holds RecommendedPurchasingView objects under the name coupons; the getter and setter pass the
 * same list reference through, and the getter returns null until the setter runs.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.RecommendedPurchasingView;

import java.util.List;

public class CouponsListResponse {

    private List<RecommendedPurchasingView> coupons;

    public List<RecommendedPurchasingView> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<RecommendedPurchasingView> coupons) {
        this.coupons = coupons;
    }
}
