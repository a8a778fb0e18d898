/*
 * Holds recommended discounts and promotion events with plain getters and setters. Both getters
 * return the lists as stored, so either may be null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.OperationEvent;

import java.util.List;

public class ListTbkRecommendDiscountResponse {
    private List<DiscountView> discounts;

    /**
     * Promotions are OperationEvent objects rather than discount views and are kept in a list
     * separate from the discounts.
     */
    private List<OperationEvent> promotions;

    public List<DiscountView> getDiscounts() {
        return discounts;
    }

    public List<OperationEvent> getPromotions() {
        return promotions;
    }

    public void setDiscounts(List<DiscountView> discounts) {
        this.discounts = discounts;
    }

    public void setPromotions(List<OperationEvent> promotions) {
        this.promotions = promotions;
    }
}
