/*
 * Wraps a single coupon id string, set once by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class CouponIdRequest {
    private String couponId;

    public CouponIdRequest(String couponId) {
        this.couponId = couponId;
    }
}
