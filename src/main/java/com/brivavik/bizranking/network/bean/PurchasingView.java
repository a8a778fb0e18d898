/*
 * Holds a purchasable item view: prices and the amount off kept as numeric strings, a member
 * cashback, a spend threshold, links, times, voting state and a target id and type. The string
 * fields are parsed on demand. Empty strings count as 0, and non-empty text that does not parse
 * throws NumberFormatException. Derived values such as the discount and the original price are
 * built from getFloatFinalPrice and getFloatOff. The string getters return PlatformUtil-formatted
 * text, not the raw field.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.TimeUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PurchasingView implements Serializable {

    private String brandId;
    private float memberCashback;
    private String clickUrl;
    private String couponUrl;
    private long createTime;
    private long endTime;
    private String finalPrice;
    private String itemIdText;
    private String merchantNick;
    private String name;
    private Long numIid;
    private String off;
    private String photoUrl;
    private String remark;
    private long startTime;
    /**
     * top is a boxed Boolean, and getTop returns it as stored, so a caller that unboxes it must
     * handle null.
     */
    private Boolean top;
    private int userType;
    private Long volume;
    private String subTitle;
    private String targetId;
    private int targetType;
    private boolean voted;
    private String threshold;
    private Integer sourceType;

    public String getBrandId() {
        return brandId;
    }

    public float getCashback(){
        return memberCashback;
    }

    /**
     * This uses keepOneDemical, whereas PurchasingChannel formats its cashback with
     * keepTwoDemical.
     */
    public String getCashbackStr() {
        return PlatformUtil.subZeroAndDot(PlatformUtil.keepOneDemical(memberCashback));
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Returns the price as tenths of the original price, where the original price is final plus
     * off. A final price of 80 with off 20 gives 10 × 80/100 = 8.0. If either string is empty, the
     * result is 10. If both parse to zero, 0/0 gives NaN.
     */
    public float getDiscount(){
        if(TextUtils.isEmpty(off) || TextUtils.isEmpty(finalPrice)){
            return 10;
        } else {
            return 10.0f *(getFloatFinalPrice() / (getFloatFinalPrice() + getFloatOff()));
        }
    }

    public long getEndTime() {
        return endTime;
    }

    public String getFinalPrice() {
        return PlatformUtil.subZeroAndDot(finalPrice);
    }

    public float getFloatFinalPrice(){
        return TextUtils.isEmpty(finalPrice) ? 0 : Float.parseFloat(finalPrice);
    }

    public float getFloatOff(){
        return TextUtils.isEmpty(off) ? 0 : Float.parseFloat(off);
    }

    /**
     * Requires both off and finalPrice to be non-empty, otherwise it returns 0. This differs from
     * the single-field getters, which treat only their own empty value as 0. A final price of 80
     * with off 20 gives 100.
     */
    public float getFloatOriPrice(){
        if(TextUtils.isEmpty(off) || TextUtils.isEmpty(finalPrice)){
            return 0;
        } else {
            return getFloatFinalPrice() + getFloatOff();
        }
    }

    public float getFloatThreshold(){
        return TextUtils.isEmpty(threshold) ? 0 : Float.parseFloat(threshold);
    }

    /**
     * createTime is passed to Date, so it is read as epoch milliseconds. A time on the current day
     * shows as hour and minute, and any other time as month and day. The default time zone and
     * locale apply. A new SimpleDateFormat is built on every call, so no formatter instance is
     * shared.
     */
    public String getFormatCreateTime() {
        long createTime = getCreateTime();
        SimpleDateFormat format;
        if (TimeUtil.isToday(createTime)) {
            format = new SimpleDateFormat("HH:mm");
        } else {
            format = new SimpleDateFormat("MM-dd");
        }
        return format.format(new Date(createTime));
    }

    public String getItemIdText() {
        return itemIdText;
    }

    /**
     * Empty or unparseable text gives 0, the same rule PurchasingChannel uses.
     */
    public long getLongItemIdText() {
        if (!TextUtils.isEmpty(itemIdText)) {
            try {
                return Long.parseLong(itemIdText);
            } catch (NumberFormatException e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public String getMerchantNick() {
        return merchantNick;
    }

    public String getName() {
        return name;
    }

    public String getOff() {
        return PlatformUtil.subZeroAndDot(off);
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getRemark() {
        return remark;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public boolean isVoted() {
        return voted;
    }

    public String getThreshold() {
        return PlatformUtil.subZeroAndDot(threshold);
    }

    public Boolean getTop() {
        return top;
    }

    public int getUserType() {
        return userType;
    }

    public Long getVolume() {
        return volume;
    }

    /**
     * A missing sourceType reads as -1 instead of throwing on unboxing.
     */
    public int getSourceType() {
        if(sourceType == null){
            return -1;
        }
        return sourceType;
    }

    /**
     * Uses the same four codes as PurchasingChannel, and an unset userType of 0 passes.
     */
    public boolean isSupportAddShoppingCart(){
        return userType == 0 || userType == 1
                || userType == 101 || userType == 99;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setCashback(float memberCashback) {
        this.memberCashback = memberCashback;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    public void setItemIdText(String itemIdText) {
        this.itemIdText = itemIdText;
    }

    public void setMerchantNick(String merchantNick) {
        this.merchantNick = merchantNick;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOff(String off) {
        this.off = off;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }

    public void setTop(Boolean top) {
        this.top = top;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public Long getNumIid() {
        return numIid;
    }
}
