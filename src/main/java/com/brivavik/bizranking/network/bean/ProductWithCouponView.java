/*
 * A product with coupon and price information. It works out a single display price and the largest
 * coupon. getPrice prefers the BigDecimal skl price and falls back to the string minimum price,
 * with each missing source read as 0.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.List;

public class ProductWithCouponView {
    private String brandId;
    /**
     * Coupon amounts as boxed floats. getMostCoupon unboxes each one, so entries must be non-null.
     */
    private List<Float> couponOffs;
    private String description;
    private String minPrice;
    private BigDecimal mostReliableSklPrice;
    private String name;
    private String photoUrl;
    private String productId;
    private Integer productSeq;
    private String rankingId;
    private int sklCount;
    private String summary;

    public String getBrandId() {
        return brandId;
    }

    public List<Float> getCouponOffs() {
        return couponOffs;
    }

    public String getDescription() {
        return description;
    }

    /**
     * A null or empty minPrice gives 0. Any other text must be numeric, or Float.parseFloat throws
     * NumberFormatException.
     */
    public float getFloatMinPrice() {
        return TextUtils.isEmpty(minPrice) ? 0 : Float.parseFloat(minPrice);
    }

    public String getMinPrice() {
        return minPrice;
    }

    /**
     * Returns the largest coupon, or 0 for a null or empty list. For example, [5, 20, 10] gives
     * 20. A list of only negative values returns the largest of them, not 0.
     */
    public float getMostCoupon(){
        if(couponOffs == null || couponOffs.isEmpty()){
            return 0;
        }
        float price = couponOffs.get(0);
        for (float off :
              couponOffs) {
            if(off > price){
                price = off;
            }
        }
        return price;
    }

    /**
     * A null BigDecimal reads as 0. Otherwise the value is narrowed to a float.
     */
    public float getMostReliableSklPrice() {
        return mostReliableSklPrice == null ? 0 : mostReliableSklPrice.floatValue();
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * Uses the skl price unless it is exactly 0, then falls back to the minimum price. For
     * example, a null skl price with minPrice "39.9" gives 39.9f.
     */
    public float getPrice(){
        return getMostReliableSklPrice() != 0 ? getMostReliableSklPrice() : getFloatMinPrice();
    }

    public String getProductId() {
        return productId;
    }

    /**
     * A missing productSeq reads as 0.
     */
    public int getProductSeq() {
        return productSeq == null ? 0 : productSeq;
    }

    public String getRankingId() {
        return rankingId;
    }

    public int getSklCount() {
        return sklCount;
    }

    public String getSummary() {
        return summary;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setCouponOffs(List<Float> couponOffs) {
        this.couponOffs = couponOffs;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductSeq(Integer productSeq) {
        this.productSeq = productSeq;
    }

    public void setRankingId(String rankingId) {
        this.rankingId = rankingId;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

}
