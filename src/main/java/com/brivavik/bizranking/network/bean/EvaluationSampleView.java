/*
 * Holds one evaluation sample with its images, products, discounts and pricing, and turns the
 * nullable BigDecimal amounts into numbers and display strings. The numeric getters replace a
 * missing value with a default: 0 for price, couponOff and cashback, 0 for id and -1 for userType.
 * The string getters pass their result through PlatformUtil.keepTwoDemical and then
 * PlatformUtil.subZeroAndDot. Both getActPrice and getFloatFinalPrice compute the final price as
 * price minus couponOff minus cashback.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.PlatformUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class EvaluationSampleView implements Serializable {
    private Integer id;
    private String evaluationId;
    private String sampleName;
    private String selectReason;
    private String coverImageAddress;
    private List<String> photoUrlList;
    private boolean hasReport;
    private List<EvaluationSampleProductMixView> products;
    private List<DiscountView> discounts;
    private String link;

    private Integer userType;

    private BigDecimal cashback;

    private BigDecimal couponOff;

    private BigDecimal price;

    private BigDecimal offlineIndicativePrice;

    private Long newEndTime;

    /**
     * Returns an empty string when price is null. Otherwise it subtracts the coupon and cashback
     * from the float price and formats the difference, so price 10.00, couponOff 2 and cashback
     * 1.5 give 6.5 before formatting.
     */
    public String getActPrice() {
        if(price == null) {
            return "";
        }
        return PlatformUtil.subZeroAndDot(PlatformUtil.keepTwoDemical((float) (price.floatValue() - getCouponOff() - getCashback())));
    }

    public double getCashback() {
        if(cashback == null) {
            return 0.0;
        }
        return cashback.doubleValue();
    }

    public String getCashbackStr() {
        return PlatformUtil.subZeroAndDot(PlatformUtil.keepTwoDemical((float) getCashback()));
    }

    public double getCouponOff() {
        if(couponOff == null) {
            return 0.0;
        }
        return couponOff.doubleValue();
    }

    public String getCouponOffStr() {
        return PlatformUtil.subZeroAndDot(PlatformUtil.keepTwoDemical((float) getCouponOff()));
    }

    public String getCoverImageAddress() {
        return coverImageAddress;
    }

    public List<DiscountView> getDiscounts() {
        return discounts;
    }

    public String getEvaluationId() {
        return evaluationId;
    }

    /**
     * Unlike getActPrice, this treats a null price as 0 instead of returning an empty string. A
     * null price with couponOff 5 therefore gives 0 - 5 - 0 = -5.
     */
    public float getFloatFinalPrice() {
        return (float) (getPrice() - getCouponOff() - getCashback());
    }

    /**
     * A null id is returned as 0 rather than unboxed, which would throw a NullPointerException.
     */
    public int getId() {
        return id == null ? 0 : id;
    }

    public String getLink() {
        return link;
    }

    public Long getNewEndTime() {
        return newEndTime;
    }

    public BigDecimal getOfflineIndicativePrice() {
        return offlineIndicativePrice;
    }

    /**
     * Formats the price without deductions, using the same two helpers as getActPrice, and returns
     * an empty string when price is null.
     */
    public String getOriPrice() {
        if(price == null) {
            return "";
        }
        return PlatformUtil.subZeroAndDot(PlatformUtil.keepTwoDemical(price.floatValue()));
    }

    public List<String> getPhotoUrlList() {
        return photoUrlList;
    }

    public float getPrice() {
        if(price == null) {
            return 0f;
        }
        return price.floatValue();
    }

    public List<EvaluationSampleProductMixView> getProducts() {
        return products;
    }

    public String getSampleName() {
        return sampleName;
    }

    public String getSelectReason() {
        return selectReason;
    }

    /**
     * A null userType is reported as -1, so callers of this int getter never see null.
     */
    public int getUserType() {
        return userType == null ? -1 : userType;
    }

    public boolean isHasReport() {
        return hasReport;
    }

    public void setCashback(BigDecimal cashback) {
        this.cashback = cashback;
    }

    public void setCouponOff(BigDecimal couponOff) {
        this.couponOff = couponOff;
    }

    public void setCoverImageAddress(String coverImageAddress) {
        this.coverImageAddress = coverImageAddress;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setSampleName(String sampleName) {
        this.sampleName = sampleName;
    }

    public void setSelectReason(String selectReason) {
        this.selectReason = selectReason;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }
}
