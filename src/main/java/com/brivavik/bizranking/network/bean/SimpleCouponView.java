/*
 * Coupon bean with getters and setters. The value and threshold are stored as Integers and
 * returned divided by 100, and the display title falls back from introductions to title.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

public class SimpleCouponView {
    private String  clickUrl;
    private String  couponId;
    private Integer couponType;
    private Integer couponValue;
    private long    endTime;
    private String  introductions;
    private long    startTime;
    private Integer threshold;
    private String  title;

    public String getClickUrl() {
        return this.clickUrl;
    }

    public String getCouponId() {
        return this.couponId;
    }

    public Integer getCouponType() {
        return this.couponType;
    }

    /**
     * couponValue must be non-null or intValue() throws. A stored 500 returns 5.0f.
     */
    public float getCouponValue() {
        return ((float) this.couponValue.intValue()) / 100.0f;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public String getIntroductions() {
        return this.introductions;
    }

    /**
     * Uses introductions when it is neither null nor empty per TextUtils.isEmpty, otherwise title,
     * which may itself be null.
     */
    public String getShowTitle() {
        if (!TextUtils.isEmpty(this.introductions)) {
            return this.introductions;
        }
        return this.title;
    }

    public long getStartTime() {
        return this.startTime;
    }

    /**
     * Same scaling as getCouponValue: a stored 10000 returns 100.0f. threshold must be set before
     * this is called.
     */
    public float getThreshold() {
        return ((float) this.threshold.intValue()) / 100.0f;
    }

    public String getTitle() {
        return this.title;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCouponType(Integer couponType) {
        this.couponType = couponType;
    }

    public void setCouponValue(Integer couponValue) {
        this.couponValue = couponValue;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setIntroductions(String introductions) {
        this.introductions = introductions;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setThreshold(Integer threshold) {
        this.threshold = threshold;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
