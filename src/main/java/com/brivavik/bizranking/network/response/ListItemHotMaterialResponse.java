/*
 * Carries a leaf category name and its related discount items, both returned as stored and
 * possibly null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DiscountView;

import java.util.List;

public class ListItemHotMaterialResponse {
    private String catLeafName;
    private List<DiscountView> relatedItems;

    public String getCatLeafName() {
        return catLeafName;
    }

    public List<DiscountView> getRelatedItems() {
        return relatedItems;
    }
}
