/*
 * Read-only daily shopping item with shop and platform identifiers, display texts and two price
 * values. The float cashback is returned unchanged, while finalPriceCent is an integer scaled to a
 * float when read.
 */
package com.brivavik.bizranking.network.bean;

public class P25ShoppingDailyItemVO {
    /**
     * Returned as stored with no scaling, unlike finalPriceCent.
     */
    private float  cashback;
    private String discountSummary;
    private String discountTag;
    private String favorableRateText;
    /**
     * Integer in hundredths; the getter does not return this raw value.
     */
    private int finalPriceCent;
    private int id;
    private String photoUrl;
    private String platformItemId;
    private int    platformUserType;
    private String shopId;
    private String shopName;
    private String title;
    private String volumeText;

    public float getCashback() {
        return cashback;
    }

    public String getDiscountSummary() {
        return discountSummary;
    }

    public String getDiscountTag() {
        return discountTag;
    }

    public String getFavorableRateText() {
        return favorableRateText;
    }

    /**
     * Returns the stored integer divided by 100, so 1290 comes back as 12.9 rather than 1290.
     */
    public float getFinalPriceCent() {
        return finalPriceCent / 100.f;
    }

    public int getId() {
        return id;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPlatformItemId() {
        return platformItemId;
    }

    public int getPlatformUserType() {
        return platformUserType;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getTitle() {
        return title;
    }

    public String getVolumeText() {
        return volumeText;
    }
}
