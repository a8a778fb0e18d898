/*
 * Holds one coupon offer for a product: price, discount, threshold and member cashback, links,
 * ids, and a recommendation time. Display getters pass float amounts through PlatformUtil's
 * keepTwoDemical and then subZeroAndDot, and getActPrice and getActPriceAfterCashback derive final
 * prices from productPrice, off and memberCashback first. Several fields are boxed (productPrice,
 * off, threshold, numIid, type, seq) and may be null; getType maps null to -1, while the price
 * getters unbox without a check. The recommendation time string switches between a clock time for
 * today and a month-day date otherwise.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 淘宝优惠券
 */

public class Coupon {
    private String couponId;//不带前缀，直接给链接
    private float memberCashback;
    private String photoUrl;
    private String productInfo;
    private String clickUrl;//点击推荐的地址
    private String couponUrl;//券详情的地址
    private String categoryName;
    /**
     * Boxed and may be null; getFloatProductPrice and all price strings unbox it.
     */
    private Float productPrice;//单位：元
    private Float threshold;//门槛
    private Float off;//优惠
    private long endTime;
    private long brandRecommendTime;
    private Long numIid;
    private Integer type;
    private int volume;
    private int userType;

    private String itemIdText;//简洁的id
    private Long shopId;
    private String nick;
    private Integer seq;//商品排序
    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getNick() {
        return nick;
    }

    public Long getShopId() {
        return shopId;
    }

    public String getActPrice(){
        // Subtracts the discount from the product price before formatting: price 99 with off 20
        // gives 79. Both are boxed Floats unboxed here, so a null in either throws
        // NullPointerException.
        return PlatformUtil.subZeroAndDot(PlatformUtil.keepTwoDemical(productPrice - off));
    }

    public String getActPriceAfterCashback(){
        // Also subtracts the member cashback: 99 - 5 - 20 gives 74; float arithmetic can leave
        // small errors before the two-decimal step.
        return PlatformUtil.subZeroAndDot(PlatformUtil.keepTwoDemical(productPrice - memberCashback - off));
    }

    public long getBrandRecommendTime() {
        return brandRecommendTime;
    }

    public float getCashback(){
        return memberCashback;
    }

    public String getCashbackStr() {
        return PlatformUtil.subZeroAndDot(PlatformUtil.keepTwoDemical(memberCashback));
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public long getEndTime() {
        return endTime;
    }

    public float getFloatProductPrice() {
        // Unboxes productPrice, so a null price throws NullPointerException.
        return productPrice;
    }

    public String getItemIdText() {
        return itemIdText;
    }

    /**
     * Parses itemIdText as a long; null or empty text, or text that is not a valid long such as
     * "12a", returns 0, so 0 also stands for missing or unparseable.
     */
    public long getLongItemIdText() {
        if (!TextUtils.isEmpty(itemIdText)) {
            try {
                return Long.parseLong(itemIdText);
            } catch (NumberFormatException e) {
                return 0l;
            }
        }
        return 0l;
    }

    public Float getOff() {
        return off;
    }

    public String getOffStr(){
        return PlatformUtil.subZeroAndDot(PlatformUtil.keepTwoDemical(off));
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getProductInfo() {
        return productInfo;
    }

    public String getProductPrice(){
        return PlatformUtil.subZeroAndDot(PlatformUtil.keepTwoDemical(productPrice));
    }

    /**
     * Today's times show as HH:mm and other days as MM-dd with no year; a new formatter is built
     * on each call, using the default locale and time zone.
     */
    public String getRecommendedTimeStr(){
        SimpleDateFormat simpleDateFormat;
        if(TimeUtil.isToday(brandRecommendTime)){
            simpleDateFormat = new SimpleDateFormat("HH:mm");
        }else{
            simpleDateFormat = new SimpleDateFormat("MM-dd");
        }
        return simpleDateFormat.format(new Date(brandRecommendTime));
    }

    /**
     * 排序序号
     */
    public Integer getSeq() {
        return seq;
    }

    public Float getThreshold() {
        return threshold;
    }

    public int getType() {
        // -1 marks a missing type.
        return type == null ? -1 : type.intValue();
    }

    public int getUserType() {
        return userType;
    }

    public int getVolume() {
        return volume;
    }

    /**
     * 是否支持加入购物车
     */
    public boolean isSupportAddShoppingCart(){
        // Only these four userType codes allow adding to the cart; since userType is a primitive,
        // an unset value of 0 counts as supported.
        return userType == 0 || userType == 1
                || userType == 101 || userType == 99;
    }

    public void setBrandRecommendTime(long brandRecommendTime) {
        this.brandRecommendTime = brandRecommendTime;
    }

    public void setCashback(float memberCashback) {
        this.memberCashback = memberCashback;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setItemIdText(String itemIdText) {
        this.itemIdText = itemIdText;
    }

    public void setOff(Float off) {
        this.off = off;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setProductInfo(String productInfo) {
        this.productInfo = productInfo;
    }

    public void setProductPrice(Float productPrice) {
        this.productPrice = productPrice;
    }

    /**
     * Takes a primitive int, so this setter can never put seq back to null.
     */
    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setThreshold(Float threshold) {
        this.threshold = threshold;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
