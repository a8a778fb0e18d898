/*
 * Holds the PurchasingView list named hlbPurchasings, with a plain getter and setter and no
 * transformation.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.PurchasingView;

import java.util.List;

public class ListCarrotMallChannelsResponse {
    private List<PurchasingView> hlbPurchasings;

    public List<PurchasingView> getHlbPurchasings() {
        return hlbPurchasings;
    }

    public void setHlbPurchasings(List<PurchasingView> hlbPurchasings) {
        this.hlbPurchasings = hlbPurchasings;
    }
}
