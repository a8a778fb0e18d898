/*
 * Holds one daily deal as read from a response and exposes its money amounts as floats instead of
 * BigDecimal. The three price getters turn a missing amount into 0, and getGoodPreferentialPrice
 * builds on them, so a deal with only some amounts filled still yields a number.
 */
package com.brivavik.bizranking.network.bean;

import java.math.BigDecimal;

public class FirstDailyDealActivity {
    private String associatedEntityType;
    private String coverImageAddress;

    private long endTime;
    private BigDecimal goodCashBack;
    private BigDecimal goodCouponOff;
    private BigDecimal goodOriginalPrice;

    private String goodTitle;

    private Integer id;

    private long numberOfParticipants;

    private long startTime;

    public String getAssociatedEntityType() {
        return associatedEntityType;
    }

    public String getCoverImageAddress() {
        return coverImageAddress;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * floatValue can round amounts with many digits or a fine scale. A null amount reads as 0, and
     * the other two price getters handle null the same way.
     */
    public float getGoodCashBack() {
        return goodCashBack == null ? 0 : goodCashBack.floatValue();
    }

    public float getGoodCouponOff() {
        return goodCouponOff == null ? 0 : goodCouponOff.floatValue();
    }

    public float getGoodOriginalPrice() {
        return goodOriginalPrice == null ? 0 : goodOriginalPrice.floatValue();
    }

    /**
     * Subtracts the coupon and the cash back from the original price and clamps the result at
     * zero. For example, 100 - 20 - 10 gives 70, while 100 - 30 - 80 gives -10, which is returned
     * as 0. Because the sum is done in float, it can carry rounding.
     */
    public float getGoodPreferentialPrice() {
        return Math.max(getGoodOriginalPrice() - getGoodCouponOff() - getGoodCashBack(), 0);
    }

    public String getGoodTitle() {
        return goodTitle;
    }

    public Integer getId() {
        return id;
    }

    public long getNumberOfParticipants() {
        return numberOfParticipants;
    }

    public long getStartTime() {
        return startTime;
    }
}
