/*
 * Coupon gift offer paired with an item. Amounts stored as Number are exposed as float, with null
 * mapped to 0, while giftCost is an integer scaled down by 100. After creation, only the exchanged
 * flag and the gift link can change, through setExchanged and setGiftUrl.
 */
package com.brivavik.bizranking.network.bean;

public class P25PlatformCouponGiftVO {
    private boolean exchanged;
    /**
     * Stored in hundredths; getGiftCost divides by 100, so 250 reads as 2.5.
     */
    private int     giftCost;
    private long    giftEndTime;
    /**
     * Read and written only through getGiftUrl and setGiftUrl; no accessor carries the field's own
     * name.
     */
    private String  giftLink;
    /**
     * Number accepts any numeric subtype. The getters convert with floatValue, which can round
     * values that a float cannot represent exactly.
     */
    private Number  giftAmount;
    private String  giftTitle;
    private int     id;
    private int     giftDurationDays;
    private Number  itemActPrice;
    /**
     * 优惠金额
     */
    private Number  itemCouponAmount;
    private String  itemCover;
    /**
     * 佣金
     */
    private Number  itemEstimateCommission;
    private String  itemId;
    /**
     * 原价
     */
    private Number  itemOriginalPrice;
    private String  itemTitle;
    private String  itemUrl;
    private int platformUserType;

    public float getGiftAmount() {
        return giftAmount == null ? 0 : giftAmount.floatValue();
    }

    public float getGiftCost() {
        return giftCost / 100.f;
    }

    public int getGiftDurationDays() {
        return giftDurationDays;
    }

    public long getGiftEndTime() {
        return giftEndTime;
    }

    public String getGiftTitle() {
        return giftTitle;
    }

    public String getGiftUrl() {
        return giftLink;
    }

    public int getId() {
        return id;
    }

    public float getItemActPrice() {
        return itemActPrice == null ? 0 : itemActPrice.floatValue();
    }

    /**
     * Null maps to 0, so a missing coupon amount looks the same as a zero coupon.
     */
    public float getItemCouponAmount() {
        return itemCouponAmount == null ? 0 : itemCouponAmount.floatValue();
    }

    public String getItemCover() {
        return itemCover;
    }

    /**
     * Unlike the other Number-backed getters, this returns the raw Number, which can be null.
     */
    public Number getItemEstimateCommission() {
        return itemEstimateCommission;
    }

    public String getItemId() {
        return itemId;
    }

    public float getItemOriginalPrice() {
        return itemOriginalPrice == null ? 0 : itemOriginalPrice.floatValue();
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public int getPlatformUserType() {
        return platformUserType;
    }

    public boolean isExchanged() {
        return exchanged;
    }

    public void setExchanged(boolean exchanged) {
        this.exchanged = exchanged;
    }

    public void setGiftUrl(String giftLink) {
        this.giftLink = giftLink;
    }
}
