/*
 * Carries a pass result, a message and an int giftCouponAmount; isPass returns a boxed Boolean,
 * which is null until set, so unboxing it can throw.
 */
package com.brivavik.bizranking.network.response;

public class CheckVipCouponGiftQualificationResponse {
    private Boolean pass;
    private String message;
    private int giftCouponAmount;

    public int getGiftCouponAmount() {
        return giftCouponAmount;
    }

    public String getMessage() {
        return message;
    }

    public Boolean isPass() {
        return pass;
    }
}
