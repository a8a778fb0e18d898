/*
 * Describes a product a user has subscribed to: the merchant, title, photo, coupon and product
 * links, several prices, the estimated cashback, spec, ids and the creation time. Most price
 * getters convert BigDecimal to double and turn null into 0. getPrice is the exception: it returns
 * the raw BigDecimal, which may be null. Only priceThreshold has a setter.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class UserSubscribedGoodsVO implements Serializable {

    private String merchantNick;
    private String title;
    private String photoUrl;
    private String couponUrl;
    private String link;
    private BigDecimal price;
    private BigDecimal priceThreshold;
    private BigDecimal estimateCashback;
    private BigDecimal finalDiscountPrice;
    private String spec;
    private String itemId;
    private String userId;
    private int id;
    private Integer userType;
    private BigDecimal insertPrice;
    private long createTime;

    public String getCouponUrl() {
        return couponUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public double getEstimateCashback() {
        return estimateCashback == null ? 0 : estimateCashback.doubleValue();
    }

    public double getFinalDiscountPrice() {
        return finalDiscountPrice == null ? 0:finalDiscountPrice.doubleValue();
    }

    public int getId() {
        return id;
    }

    public double getInsertPrice() {
        return insertPrice == null ? 0.0 : insertPrice.doubleValue();
    }

    public String getItemId() {
        return itemId;
    }

    public String getLink() {
        return link;
    }

    public String getMerchantNick() {
        return merchantNick;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * Unlike the other price getters, this returns the BigDecimal itself, with no null default.
     */
    public BigDecimal getPrice() {
        return price;
    }

    public double getPriceThreshold() {
        return priceThreshold == null ? 0 : priceThreshold.doubleValue();
    }

    /**
     * new BigDecimal(double) keeps the exact binary value of the double. For example, 0.1 is
     * stored as 0.1000000000000000055511151231257827..., and getPriceThreshold's doubleValue then
     * returns 0.1 again.
     */
    public void setPriceThreshold(double val) {
        priceThreshold = new BigDecimal(val);
    }

    public String getSpec() {
        return spec;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }

    public Integer getUserType() {
        return userType;
    }
}
