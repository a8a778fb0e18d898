/*
 * Holds one goods entry's prices, coupon, links and nested reward, tlj and staff objects as plain
 * fields read through getters. Getters replace missing numbers with defaults: BigDecimal amounts
 * read as 0f floats, coupon times as 0 and user type as -1, while text, ids and nested objects
 * come back as stored and may be null. Two methods add logic on top. getCouponDisplayText builds a
 * localized coupon label from the threshold and amount. isCouponValid combines the amount with the
 * optional start and end times and the current clock. No setters exist, so the fields are only
 * read here.
 */
package com.brivavik.bizranking.network.bean;

import android.content.Context;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.math.BigDecimal;

/**
 * 手动运营商品
 */

public class ManualOperationGoods {
    /** 返现金额 */
    private BigDecimal cashback;
    /** 优惠券金额 */
    private BigDecimal couponAmount;
    /** 优惠券截止时间 */
    private Long couponEndTime;
    /** 优惠券链接 */
    private String couponLink;
    /** 优惠券开始时间 */
    private Long couponStartTime;
    /** 优惠券门槛 */
    private BigDecimal couponThreshold;
    /** 商品描述 */
    private String desc;
    /** 商品促销价 */
    private BigDecimal finalDiscountPrice;
    /** 商品链接 */
    private String goodsLink;
    /** 标题 */
    private String goodsTitle;
    /** 手动运营商品ID */
    private Integer operationGoodsId;
    /** 商品原价 */
    private BigDecimal origPrice;
    /** 图片链接 */
    private String photoUrl;
    /** 平台标签 */
    private String platformTag;
    /** 打开responsibleType对应端需要用这其中的内容 */
    private String responsibleId;
    /** 打开利益相关方的类型 */
    private Integer responsibleType;
    /** 商品奖励信息 */
    private RewardInfo rewardInfo;
    /** 商品spuId */
    private String spuId;
    /**店员 */
    private Editor staff;
    /** 标签 */
    private String tag;
    /** 淘礼金 */
    private TljInfo tljInfo;
    /** 用户类型 */
    private Integer userType;

    /**
     * Each BigDecimal getter in this class maps null to 0f and otherwise narrows with floatValue,
     * so a missing amount and a zero amount look the same to callers, and a value such as 19.99
     * becomes the nearest float rather than the exact decimal.
     */
    public float getCashback() {
        return cashback == null ? 0f : cashback.floatValue();
    }

    public float getCouponAmount() {
        return couponAmount == null ? 0f : couponAmount.floatValue();
    }

    /**
     * Chooses the label by the threshold read through getCouponThreshold, so a null threshold
     * counts as 0 and falls into the no-threshold string; both numbers are formatted by
     * PlatformUtil.subZeroAndDot before going into the string resource. Example: threshold 100 and
     * amount 20 use discount_coupon_threshold with both values, while a null threshold with amount
     * 20 uses no_threshold_coupon with the amount only.
     */
    public String getCouponDisplayText(Context context) {
        float couponThreshold = getCouponThreshold();
        String text = "";
        // Any nonzero threshold takes this branch, negative values included; the arguments go in
        // as threshold first, amount second.
        if (couponThreshold != 0f) {
            text = context.getString(R.string.discount_coupon_threshold,PlatformUtil.subZeroAndDot(getCouponThreshold()),PlatformUtil.subZeroAndDot(getCouponAmount()));
        } else
            text = context.getString(R.string.no_threshold_coupon,PlatformUtil.subZeroAndDot(getCouponAmount()));
        return text;
    }

    public long getCouponEndTime() {
        // A missing time reads as 0 here, whereas isCouponValid reads the raw field and treats
        // null as an open bound, so callers using the getters cannot tell a missing time from 0.
        return couponEndTime == null ? 0 : couponEndTime;
    }

    public String getCouponLink() {
        return couponLink;
    }

    public long getCouponStartTime() {
        return couponStartTime == null ? 0 : couponStartTime;
    }

    public float getCouponThreshold() {
        return couponThreshold == null ? 0f : couponThreshold.floatValue();
    }

    public String getDesc() {
        return desc;
    }

    public float getFinalDiscountPrice() {
        return finalDiscountPrice == null ? 0f : finalDiscountPrice.floatValue();
    }

    public String getGoodsLink() {
        return goodsLink;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public Integer getOperationGoodsId() {
        return operationGoodsId;
    }

    public float getOrigPrice() {
        return origPrice == null ? 0f : origPrice.floatValue();
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPlatformTag() {
        return platformTag;
    }

    public String getResponsibleId() {
        return responsibleId;
    }

    public Integer getResponsibleType() {
        return responsibleType;
    }

    public RewardInfo getRewardInfo() {
        return rewardInfo;
    }

    public String getSpuId() {
        return spuId;
    }

    public Editor getStaff() {
        return staff;
    }

    public String getTag() {
        return tag;
    }

    public TljInfo getTljInfo() {
        return tljInfo;
    }

    /**
     * Null maps to -1, which keeps a missing type apart from any stored nonnegative value.
     */
    public int getUserType() {
        return userType == null ? -1 : userType;
    }

    /**
     * Requires a positive coupon amount, then checks the current time against whichever of the
     * start and end fields are present; both bounds are inclusive and a null bound is open, so
     * with no times at all any positive coupon is valid. Times are compared with
     * System.currentTimeMillis(), so they are read as epoch milliseconds. Example: start 1000 and
     * end 2000 give true at 1000, 1500 and 2000 and false at 999 or 2001; an amount of 0 or null
     * gives false whatever the times.
     */
    public boolean isCouponValid(){
        if (getCouponAmount() > 0) {
            if (couponStartTime != null && couponEndTime != null) {
                return System.currentTimeMillis() >= couponStartTime && System.currentTimeMillis() <= couponEndTime;
            } else if (couponEndTime == null && couponStartTime != null) {
                return System.currentTimeMillis() >= couponStartTime;
            } else if (couponStartTime == null && couponEndTime != null) {
                return System.currentTimeMillis() <= couponEndTime;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }
}
