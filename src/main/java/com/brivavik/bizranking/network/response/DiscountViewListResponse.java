/*
 * Holds a list of DiscountView entries under discounts, which its getter returns as stored.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DiscountView;

import java.util.List;

public class DiscountViewListResponse {
    private List<DiscountView> discounts;

    public List<DiscountView> getDiscounts() {
        return discounts;
    }
}
