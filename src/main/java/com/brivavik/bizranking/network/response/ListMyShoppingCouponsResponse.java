/*
 * Wraps the list of SimpleCouponView coupons; the getter returns the stored list, or null when
 * never set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SimpleCouponView;

import java.util.List;

/**
 * 我的商品优惠券响应
 */

public class ListMyShoppingCouponsResponse {

    public List<SimpleCouponView> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<SimpleCouponView> coupons) {
        this.coupons = coupons;
    }

    private List<SimpleCouponView> coupons;
}
