/*
 * Breakdown of the discounts on an order by source: coupon, event, rank and VIP. All four amounts
 * are stored as int cents and returned as float yuan.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class ShoppingDiscountInfo implements Serializable {
    //单位：分
    private int couponDiscountAmount;
    private int eventDiscountAmount;
    private int rankDiscountAmount;
    private int vipDiscountAmount;

    /**
     * Divides by 100f, so 350 cents reads as 3.5; the setters take cents, so a getter's result
     * must be multiplied by 100 before it is written back.
     */
    public float getCouponDiscountAmount() {
        return couponDiscountAmount / 100f;
    }

    public float getEventDiscountAmount() {
        return eventDiscountAmount / 100f;
    }

    public float getRankDiscountAmount() {
        return rankDiscountAmount / 100f;
    }

    public float getVipDiscountAmount() {
        return vipDiscountAmount / 100f;
    }


    @SuppressWarnings("unused")
    public void setCouponDiscountAmount(int couponDiscountAmount) {
        this.couponDiscountAmount = couponDiscountAmount;
    }

    @SuppressWarnings("unused")
    public void setEventDiscountAmount(int eventDiscountAmount) {
        this.eventDiscountAmount = eventDiscountAmount;
    }

    @SuppressWarnings("unused")
    public void setRankDiscountAmount(int rankDiscountAmount) {
        this.rankDiscountAmount = rankDiscountAmount;
    }

    @SuppressWarnings("unused")
    public void setVipDiscountAmount(int vipDiscountAmount) {
        this.vipDiscountAmount = vipDiscountAmount;
    }
}
