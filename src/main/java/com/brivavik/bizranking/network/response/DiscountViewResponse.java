/*
 * Wraps one DiscountView, exposed read-only through getDiscountView and returned as stored.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DiscountView;

public class DiscountViewResponse {
    private DiscountView discountView;

    public DiscountView getDiscountView() {
        return discountView;
    }
}
