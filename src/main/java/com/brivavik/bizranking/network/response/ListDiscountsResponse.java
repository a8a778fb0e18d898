/*
 * Holds discount entries and discount groups; getDiscounts filters the entries on every read
 * instead of returning the stored list.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DiscountGroup;
import com.brivavik.bizranking.network.bean.RecommendedPurchasingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐打折展示列表响应
 */

public class ListDiscountsResponse {
    public List<DiscountGroup> getDiscountGroups() {
        return discountGroups;
    }

    public List<RecommendedPurchasingView> getDiscounts() {
        // Builds a new list on each call with only the entries whose getEndTime is later than
        // System.currentTimeMillis, so it returns an empty list when discounts is null. An entry
        // whose end time equals now is dropped, and the result can shrink between calls. The
        // comparison assumes getEndTime is in epoch milliseconds.
        List<RecommendedPurchasingView> result = new ArrayList<>();
        if (discounts != null )
            for (RecommendedPurchasingView purchasingView : discounts){
                if (purchasingView.getEndTime() > System.currentTimeMillis())
                    result.add(purchasingView);
            }
        return result;
    }

    public void setDiscountGroups(List<DiscountGroup> discountGroups) {
        this.discountGroups = discountGroups;
    }

    public void setDiscounts(List<RecommendedPurchasingView> discounts) {
        this.discounts = discounts;
    }

    private List<RecommendedPurchasingView> discounts;
    private List<DiscountGroup> discountGroups;
}
