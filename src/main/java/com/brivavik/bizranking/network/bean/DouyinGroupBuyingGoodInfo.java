/*
 * Group-buying product record whose BigDecimal amounts are read as floats, with null read as 0.
 * The exception is getOriginPrice, which hands back the raw nullable BigDecimal. Lists and the
 * nearest PoiInfo are returned as stored.
 */
package com.brivavik.bizranking.network.bean;

import java.math.BigDecimal;
import java.util.List;

public class DouyinGroupBuyingGoodInfo {
    private Long productId;
    private String title;
    private BigDecimal originPrice;
    private BigDecimal actPrice;
    private String volumeText;
    private String discountTag;
    private List<ProductItemGroup> productItemDetail;
    private PoiInfo nearestPoi;
    /**
     * A primitive long, so an absent count reads as 0.
     */
    private long poiCount;
    private List<String> photoUrls;
    private BigDecimal memberCashback;
    private List<String> detailUrlList;
    private List<String> saleTags;

    /**
     * floatValue narrows the BigDecimal, so the amount may differ from the exact decimal in its
     * last float digit.
     */
    public float getActPrice() {
        return actPrice == null ? 0f : actPrice.floatValue();
    }

    public List<String> getDetailUrlList() {
        return this.detailUrlList;
    }

    public String getDiscountTag() {
        return discountTag;
    }

    public float getMemberCashback() {
        return memberCashback == null ? 0f : memberCashback.floatValue();
    }

    public PoiInfo getNearestPoi() {
        return nearestPoi;
    }

    /**
     * Unlike getActPrice, this getter does no null-to-zero conversion.
     */
    public BigDecimal getOriginPrice() {
        return originPrice;
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public long getPoiCount() {
        return poiCount;
    }

    /**
     * Activity price minus member cashback, each 0 when null. For example, 59.9 and 5 give about
     * 54.9; the result is inexact because both values pass through float.
     */
    public float getPriceAfterCashback() {
        return getActPrice() - getMemberCashback();
    }

    public Long getProductId() {
        return productId;
    }

    public List<ProductItemGroup> getProductItemDetail() {
        return productItemDetail;
    }

    public List<String> getSaleTags() {
        return saleTags;
    }

    public String getTitle() {
        return title;
    }

    public String getVolumeText() {
        return volumeText;
    }
}
