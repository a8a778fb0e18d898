/*
 * Wraps a PurchasingView list under the generic name items; it is stored and returned by reference
 * and is null until set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.PurchasingView;

import java.util.List;

public class PurchasingViewListResponse {
    private List<PurchasingView> items;

    public List<PurchasingView> getItems() {
        return items;
    }

    public void setItems(List<PurchasingView> items) {
        this.items = items;
    }
}
