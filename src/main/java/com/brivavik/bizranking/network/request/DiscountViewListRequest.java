/*
 * Wraps a list of DiscountView beans, storing the caller's list reference itself rather than a
 * copy.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.network.bean.DiscountView;

import java.util.List;

public class DiscountViewListRequest {
    private List<DiscountView> discountViewList;

    public DiscountViewListRequest(List<DiscountView> discountViewList) {
        this.discountViewList = discountViewList;
    }
}
