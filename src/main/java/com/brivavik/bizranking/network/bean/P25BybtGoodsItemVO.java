/*
 * Read-only goods item whose money fields are BigDecimal but are exposed as primitive numbers.
 * Each BigDecimal getter maps a null field to 0, so callers never get null for cashback, final
 * price, off amount or original price. They also cannot tell a missing value from a real zero.
 */
package com.brivavik.bizranking.network.bean;

import java.math.BigDecimal;

public class P25BybtGoodsItemVO {
    private BigDecimal cashbackAmount;
    private int        commentCount;
    private String     discountInfo;
    private BigDecimal finalDiscountPrice;
    /**
     * Returned exactly as received, with no scaling, so its range depends only on whatever
     * populated it.
     */
    private double     goodCommentsShare;
    private long       id;
    private String     itemId;
    private String     link;
    private String     merchantId;
    private String     merchantNick;
    private BigDecimal offAmount;
    private BigDecimal origPrice;
    private String     photoUrl;
    private String     title;
    /**
     * Boxed Integer, so getUserType can return null, unlike the primitive getters.
     */
    private Integer    userType;
    private String     volumeText;
    private long       volumeValue;

    /**
     * Returns float while the other amount getters return double, so precision is narrowed. A
     * BigDecimal of 12.345 comes back as the nearest float value.
     */
    public float getCashbackAmount() {
        return cashbackAmount == null ? 0 : cashbackAmount.floatValue();
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getDiscountInfo() {
        return discountInfo;
    }

    /**
     * A null finalDiscountPrice reads as 0.0 instead of throwing.
     */
    public double getFinalDiscountPrice() {
        return finalDiscountPrice == null ? 0 : finalDiscountPrice.doubleValue();
    }

    public double getGoodCommentsShare() {
        return goodCommentsShare;
    }

    public long getId() {
        return id;
    }

    public String getItemId() {
        return itemId;
    }

    public String getLink() {
        return link;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantNick() {
        return merchantNick;
    }

    public double getOffAmount() {
        return offAmount == null ? 0 : offAmount.doubleValue();
    }

    /**
     * A null origPrice reads as 0.0. Any comparison with getFinalDiscountPrice then treats both
     * missing values as equal zeros.
     */
    public double getOrigPrice() {
        return origPrice == null ? 0 : origPrice.doubleValue();
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getTitle() {
        return title;
    }

    public Integer getUserType() {
        return userType;
    }

    public String getVolumeText() {
        return volumeText;
    }

    public long getVolumeValue() {
        return volumeValue;
    }
}
