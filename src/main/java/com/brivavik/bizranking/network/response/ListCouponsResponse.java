/*
 * Read-only holder of a Coupon list, with one getter and no setter.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Coupon;

import java.util.List;

public class ListCouponsResponse {

    private List<Coupon> coupons;

    public List<Coupon> getCoupons() {
        return coupons;
    }
}
