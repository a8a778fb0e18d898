/*
 * Holds a good id with its original price and coupon discount; it is Serializable, so it can be
 * passed as one object.
 */
package com.brivavik.bizranking.network.request;

import java.io.Serializable;

public class GetPersonalCashbackRequest implements Serializable {

    private String goodId;

    /**
     * Prices are floats, so a value such as 0.1 is stored only approximately.
     */
    private float goodOriginalPrice;

    private float goodCouponOff;

    public GetPersonalCashbackRequest(String goodId, float goodOriginalPrice, float goodCouponOff) {
        this.goodId = goodId;
        this.goodOriginalPrice = goodOriginalPrice;
        this.goodCouponOff = goodCouponOff;
    }
}
