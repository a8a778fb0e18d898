/*
 * Wraps a single discount view; the getter returns it as stored, possibly null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DiscountView;

public class SnapshopResponse {

    private DiscountView discount;

    /**
     * 折扣优惠
     */
    public DiscountView getDiscount() {
        return discount;
    }
}
