/*
 * Holds one discounted goods item with original, activity and final prices, a brand discount rate,
 * cashback, volumn and listing ids. Boxed numeric fields are read through getters that return 0
 * when absent, and userType returns -1, so callers never unbox null.
 */
package com.brivavik.bizranking.network.bean;

import java.math.BigDecimal;

public class ClothesSpecialGoodsItemView {
    private Double actPrice;
    private String brandId;
    private String brandName;
    private long createTime;
    private DiscountInfo discountInfo;
    private Double famousBrandDiscountRate;
    private Double finalDiscountPrice;
    private String finalDiscountPriceDisplay;
    private Long goodsId;
    private Long itemId;
    private String link;
    private BigDecimal memberCashback;
    private Double origPrice;
    private String photoUrl;
    private String skuId;
    private String spuId;
    private String title;
    private Long volumn;
    private Integer userType;
    private String merchantNick;

    public double getActPrice() {
        return actPrice == null ? 0 : actPrice;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public DiscountInfo getDiscountInfo() {
        return discountInfo;
    }

    /**
     * Divides the stored rate by ten, so a stored 85 reads 8.5 and a stored 7 reads 0.7; null
     * gives 0.
     */
    public double getFamousBrandDiscountRate() {
        return famousBrandDiscountRate == null ? 0 : famousBrandDiscountRate / 10;
    }

    public double getFinalDiscountPrice() {
        return finalDiscountPrice == null ? 0 : finalDiscountPrice;
    }

    public String getFinalDiscountPriceDisplay() {
        return finalDiscountPriceDisplay;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public Long getItemId() {
        return itemId;
    }

    public String getLink() {
        return link;
    }

    /**
     * Narrows the BigDecimal cashback to float, giving 0 when it is null; small rounding can
     * occur.
     */
    public float getMemberCashback() {
        return memberCashback == null ? 0 : memberCashback.floatValue();
    }

    public String getMerchantNick() {
        return merchantNick;
    }

    public double getOrigPrice() {
        return origPrice == null ? 0 : origPrice;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getSpuId() {
        return spuId;
    }

    public String getTitle() {
        return title;
    }

    public int getUserType() {
        return userType == null ? -1 : userType;
    }

    /**
     * Unboxes volumn to a long, giving 0 when it is null.
     */
    public long getVolumn() {
        return volumn == null ? 0 : volumn;
    }
}
