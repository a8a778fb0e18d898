/*
 * Extends SimpleTargetView with a coupon deduction, a member cashback and a user type, all
 * primitives, so each reads 0 when never set.
 */
package com.brivavik.bizranking.network.bean;

/**
 * 含价格的数据模型
 */

public class SimpleTargetPriceView extends SimpleTargetView {
    /** 优惠券支付立减 */
    private double couponOff;
    /** VIP返现 */
    private double memberCashback;
    /** 用户类型 */
    private int userType;

    public double getCouponOff() {
        return couponOff;
    }

    public double getMemberCashback() {
        return memberCashback;
    }

    public int getUserType() {
        return userType;
    }
}
