/*
 * Carries one list of PurchasingView entries behind a getter and setter; the same list reference
 * is stored and handed back, so a caller's edits to it show up here too.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.PurchasingView;

import java.util.List;

public class ListOverseaGroupRecommendedPurchasingResponse {
    private List<PurchasingView> groupRecommendedPurchasings;

    public List<PurchasingView> getGroupRecommendedPurchasings() {
        return groupRecommendedPurchasings;
    }

    public void setGroupRecommendedPurchasings(List<PurchasingView> groupRecommendedPurchasings) {
        this.groupRecommendedPurchasings = groupRecommendedPurchasings;
    }
}
