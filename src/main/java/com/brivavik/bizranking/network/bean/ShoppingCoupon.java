/*
 * A shopping coupon's terms: codes, type, value, threshold, quota, validity window and display
 * texts. Money is stored as int cents, and getCouponValue and getThreshold divide by 100 to return
 * yuan, but the setters still take cents, so a value read and written back must first be
 * multiplied by 100. getShowTitle chooses which text to show.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class ShoppingCoupon implements Serializable {
    private String couponCode;// <String> 即本平台优惠券编码(如果是领券中心的优惠券，则中这个字段就是优惠券模板的编码)
    private String couponId;// <String> 京东优惠券Id，对于东东卡该数值为0(如果是领券中心优惠券，该字段就是订单id)
    private int couponType;// <Integer> 1：商品券；2：店铺券；3：订单券；4：运费券；5：全品类；6：多品类
    private int couponValue;// <Integer> 优惠券面额，单位：分
    private long endTime;// <Long> 活动截止时间
    private String introductions;// <String> 如果是领券中心的优惠券，则该字段是优惠券的短标题，可能为空
    private int personalQuota;// <Integer> 每人限领数量
    private String photoUrl;// <String> (presentWithJD：选传)没有值 默认为空，有值时，photoUrl这个才是优惠券背景的png图片的绝对路径
    private int requestedCount;// <Integer> 用户已领券数量
    private long startTime;// <Long> 活动有效期起始时间
    private boolean superposition;// <Boolean> 是否可以叠加其它优惠
    private int threshold;// <Integer> 使用门槛，单位：分
    private String title;// <String> 标题

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponId() {
        return couponId;
    }

    public int getCouponType() {
        return couponType;
    }

    //单位:元
    public float getCouponValue() {
        // Float division turns 1999 cents into 19.99; integer division would drop the fraction and
        // give 19.
        return couponValue / 100f;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getIntroductions() {
        return introductions;
    }

    public int getPersonalQuota() {
        return personalQuota;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getRequestedCount() {
        return requestedCount;
    }

    /**
     * Prefers the short title in introductions and falls back to title when introductions is null
     * or empty; title itself can also be null.
     */
    public String getShowTitle() {
        return TextUtils.isEmpty(introductions) ? title : introductions;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isSuperposition() {
        return superposition;
    }

    //单位:元
    public float getThreshold() {
        // Uses the same cents-to-yuan step as the value, so a threshold of 10000 reads as 100.0.
        return threshold / 100f;
    }

    public String getTitle() {
        return title;
    }

    @SuppressWarnings("unused")
    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    @SuppressWarnings("unused")
    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    /**
     * Accepts any int; the meaning of codes 1 to 6 is listed at the field.
     */
    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    @SuppressWarnings("unused")
    public void setCouponValue(int couponValue) {
        this.couponValue = couponValue;
    }

    @SuppressWarnings("unused")
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @SuppressWarnings("unused")
    public void setIntroductions(String introductions) {
        this.introductions = introductions;
    }

    @SuppressWarnings("unused")
    public void setPersonalQuota(int personalQuota) {
        this.personalQuota = personalQuota;
    }

    @SuppressWarnings("unused")
    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    @SuppressWarnings("unused")
    public void setRequestedCount(int requestedCount) {
        this.requestedCount = requestedCount;
    }

    @SuppressWarnings("unused")
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @SuppressWarnings("unused")
    public void setSuperposition(boolean superposition) {
        this.superposition = superposition;
    }

    @SuppressWarnings("unused")
    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    @SuppressWarnings("unused")
    public void setTitle(String title) {
        this.title = title;
    }
}
