/*
 * Summarizes a cart as counts and totals held in boxed fields. The numeric getters turn null into
 * 0. The string getters return an empty string for a null total, so a missing value can be shown
 * blank.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.PlatformUtil;

/**
 * 购物车概要
 */

public class ShoppingCartSummary {
    /**
     * 适用返现&优惠券的商品的件数
     */
    private Integer noOfCouponGoods;
    /**
     * 可下单（含补货）的商品的件数
     */
    private Integer noOfValidGoods;
    /**
     * 返现总额
     */
    private Float totalCashback;
    /**
     * 优惠券少花
     */
    private Float totalCouponOff;
    /**
     * 总的价格，含补货
     */
    private Float totalPrice;

    /**
     * Adds coupon savings and cashback after mapping each null to 0f, then passes the float sum
     * through PlatformUtil.keepTwoDemical and subZeroAndDot. Unlike the single-total string
     * getters it never returns an empty string, since two nulls still add up to 0.
     */
    public String getAllDiscountAmount() {
        return PlatformUtil.subZeroAndDot(PlatformUtil.keepTwoDemical(getTotalCouponOff()+getTotalCashback()));
    }

    public int getNoOfCouponGoods() {
        return noOfCouponGoods==null?0:noOfCouponGoods;
    }

    public int getNoOfValidGoods() {
        return noOfValidGoods==null?0:noOfValidGoods;
    }

    public float getTotalCashback() {
        return totalCashback==null?0f:totalCashback;
    }

    public String getTotalCashbackStr() {
        return totalCashback==null?"": PlatformUtil.subZeroAndDot(PlatformUtil.keepTwoDemical(totalCashback));
    }

    public float getTotalCouponOff() {
        return totalCouponOff==null?0f:totalCouponOff;
    }

    public String getTotalCouponOffStr() {
        return totalCouponOff==null?"":PlatformUtil.subZeroAndDot(PlatformUtil.keepTwoDemical(totalCouponOff));
    }

    public float getTotalPrice() {
        return totalPrice ==null?0f: totalPrice;
    }
}
