/*
 * Receives coupons already split into validCoupons and invalidCoupons. The split is kept as
 * received, with no date or rule checks here, so callers show each list as it is.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ShoppingCoupon;

import java.util.List;

/**
 * 列出我的商品优惠券响应
 */

public class ListMyShoppingCouponBySpuIdsResponse {

    public List<ShoppingCoupon> getInvalidCoupons() {
        return invalidCoupons;
    }

    public List<ShoppingCoupon> getValidCoupons() {
        return validCoupons;
    }

    public void setInvalidCoupons(List<ShoppingCoupon> invalidCoupons) {
        this.invalidCoupons = invalidCoupons;
    }

    public void setValidCoupons(List<ShoppingCoupon> validCoupons) {
        this.validCoupons = validCoupons;
    }

    private List<ShoppingCoupon> invalidCoupons;
    private List<ShoppingCoupon> validCoupons;
}
