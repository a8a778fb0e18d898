/*
 * Wraps the list of DiscountView entries in discounts; unlike the filtered list in
 * ListDiscountsResponse, the getter returns the list as stored.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DiscountView;

import java.util.List;

/**
 * 大搜罗折扣列表响应
 */

public class ListGlobalDiscountsResponse {

    public List<DiscountView> getDiscounts() {
        return discounts;
    }

    public void setDiscounts(List<DiscountView> discounts) {
        this.discounts = discounts;
    }

    private List<DiscountView> discounts;
}
