/*
 * Holds one item's promotion terms (plain discount, several coupon kinds, over-amount reductions
 * and presale) and turns whichever is active now into a localized label. Each kind has its own
 * flag and optional start and end times. An isHasValid method joins that flag with a time-window
 * test against the device clock, and aggregate checks OR those results together. The text builders
 * walk these checks in a fixed priority order and format only the first match through Android
 * string resources. Nullable fields are read through getters that map null to 0, except a few
 * amount getters that return the raw BigDecimal.
 */
package com.brivavik.bizranking.network.bean;

import android.content.Context;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Implements Serializable, so every field type must stay serializable; BigDecimal, Long, Integer,
 * String and primitives all are. No method here changes a field, so the validity results change
 * only with the clock.
 */
public class DiscountInfo implements Serializable {

    /**
     * The flag alone does not make the discount apply; isHasValidDiscount also requires the
     * current time to fall inside discountStartTime and discountEndTime.
     */
    private boolean hasDiscount;
    private BigDecimal discountThresholdPrice;//打折 满额
    private Integer discountThresholdNum;//打折 满数打折
    /**
     * Read through getDiscountRate and divided by 10 before display, e.g. a stored 85 is shown as
     * 8.5.
     */
    private BigDecimal discountRate;//打折折扣率(放大10倍的值)
    private BigDecimal discountMax;//减免最高额度
    private BigDecimal discountOff;//减免金额

    /**
     * True only when hasDiscount is set and now lies inside the inclusive window. A bound of 0,
     * which is also what a null bound reads as, leaves that side open. Example: start 1000, end 0,
     * now 5000 passes both tests; start 1000, end 3000, now 5000 fails the end test. Every other
     * isHasValid method below uses the same pattern with its own flag and window.
     */
    public boolean isHasValidDiscount() {
        return hasDiscount && (System.currentTimeMillis() >= getDiscountStartTime() || getDiscountStartTime() == 0) && (System.currentTimeMillis() <= getDiscountEndTime() || getDiscountEndTime() == 0);
    }

    /**
     * Read as epoch milliseconds, since they are compared with System.currentTimeMillis; null
     * behaves like 0, an open bound.
     */
    private Long discountStartTime;
    private Long discountEndTime;

    /**
     * The coupon kinds below (plain, overlap, per, per-overlap and coupon discount) each have
     * their own flag and time window, checked by a matching isHasValid method.
     */
    private boolean hasCoupon;
    private BigDecimal couponPerEach; //满就减
    private BigDecimal couponPerMax; //满就减
    private BigDecimal couponPerThreshold; //满就减
    private BigDecimal couponPerOff;//满就减
    private BigDecimal couponDiscountMax;//打折 最高
    private BigDecimal couponDiscountOff;//打折 减免
    private BigDecimal couponDiscountThresholdNum;//打折 满数打折
    private BigDecimal couponDiscountThresholdPrice;//打折 满额打折
    private BigDecimal couponDiscountRate;//打折 折扣率
    private Long couponDiscountStartTime;//打折 开始时间
    private Long couponDiscountEndTime;//打折 结束时间
    private boolean hasCouponDiscount;//打折

    /**
     * The per-overlap coupon is tested ahead of the plain per coupon in getPreferentialText and
     * getCouponText, but after it in getDiscountInfoFormatText.
     */
    private boolean hasCouponPerOverlap;
    private BigDecimal couponPerOverlapEach; //满就减
    private BigDecimal couponPerOverlapMax; //满就减
    private BigDecimal couponPerOverlapThreshold; //满就减
    private BigDecimal couponPerOverlapOff;//满就减


    /**
     * A couponThreshold of 0 or null selects the no-threshold wording in the text builders; a
     * positive value selects the threshold wording.
     */
    private BigDecimal couponThreshold;
    private BigDecimal couponOff;
    private boolean hasCouponOverlap;
    private BigDecimal couponOverlapThreshold; //满减
    private BigDecimal couponOverlapOff;//满减
    /**
     * Presale is the last fallback in getPreferentialText and getDiscountInfoFormatText, so its
     * text appears only when no coupon, discount or over-off kind is active.
     */
    private boolean hasPresale;

    private BigDecimal presaleOff;

    private String couponUrl;

    /**
     * Returns the raw flag only; isHasValidCouponPer adds the time-window test.
     */
    public boolean isHasCouponPer() {
        return hasCouponPer;
    }

    private boolean hasCouponPer;

    /**
     * Null reads as 0, which is then shown as a zero rate; callers divide the result by 10 before
     * formatting.
     */
    public float getCouponDiscountRate() {
        return couponDiscountRate == null ? 0 : couponDiscountRate.floatValue();
    }

    public float getCouponDiscountThresholdPrice() {
        return couponDiscountThresholdPrice == null ? 0 : couponDiscountThresholdPrice.floatValue();
    }

    /**
     * intValue drops any fraction, e.g. 2.7 becomes 2, so a count between 0 and 1 reads as 0 and
     * the count-based discount branch is skipped.
     */
    public int getCouponDiscountThresholdNum() {
        return couponDiscountThresholdNum == null ? 0 : couponDiscountThresholdNum.intValue();
    }

    /**
     * These cover three independent over-off kinds, each with a flag, amounts and its own window;
     * isHasValidOverOffInfo is true when any one of them is active.
     */
    private boolean hasOverOff;
    private boolean hasOverOffPer;
    private boolean hasOverOffPerOverlap;
    private BigDecimal overOffThresholdPrice;
    private BigDecimal overOffOff;
    private BigDecimal overOffPerThreshold;
    private BigDecimal overOffPerEach;
    private BigDecimal overOffPerMax;
    private BigDecimal overOffPerOff;
    private BigDecimal overOffPerOverlapThreshold;
    private BigDecimal overOffPerOverlapOff;
    private BigDecimal overOffPerOverlapEach;
    private BigDecimal overOffPerOverlapMax;

    private BigDecimal threshold;
    private BigDecimal off;

    private Long overOffStartTime;
    private Long overOffEndTime;

    private Long overOffPerStartTime;
    private Long overOffPerEndTime;

    private Long overOffPerOverlapStartTime;
    private Long overOffPerOverlapEndTime;

    private Long couponStartTime;
    private Long couponEndTime;
    private Long couponPerStartTime;
    private Long couponPerEndTime;
    private Long couponPerOverlapStartTime;
    private Long couponPerOverlapEndTime;
    private Long couponOverlapStartTime;
    private Long couponOverlapEndTime;

    private Long presaleStartTime;
    private Long presaleEndTime;


    /**
     * Unboxes the nullable Long and maps null to 0, so the validity checks can treat 0 as no
     * bound. Every time getter in this class follows the same rule.
     */
    public long getDiscountEndTime() {
        return discountEndTime == null ? 0 : discountEndTime;
    }

    public long getDiscountStartTime() {
        return discountStartTime == null ? 0 : discountStartTime;
    }


    public float getDiscountThresholdPrice() {
        return discountThresholdPrice == null ? 0 : discountThresholdPrice.floatValue();
    }

    public int getDiscountThresholdNum() {
        return discountThresholdNum == null ? 0 : discountThresholdNum;
    }

    public float getDiscountRate() {
        return discountRate == null ? 0 : discountRate.floatValue();
    }

    /**
     * Returns the stored BigDecimal, which may be null, unlike the float getters that default to
     * 0.
     */
    public BigDecimal getDiscountMax() {
        return discountMax;
    }

    public BigDecimal getDiscountOff() {
        return discountOff;
    }

    public long getCouponOverlapEndTime() {
        return couponOverlapEndTime == null ? 0 : couponOverlapEndTime;
    }

    public long getCouponOverlapStartTime() {
        return couponOverlapStartTime == null ? 0 : couponOverlapStartTime;
    }


    public long getCouponDiscountEndTime() {
        return couponDiscountEndTime == null ? 0 : couponDiscountEndTime;
    }

    public long getCouponDiscountStartTime() {
        return couponDiscountStartTime == null ? 0 : couponDiscountStartTime;
    }


    public BigDecimal getCouponDiscountMax() {
        return couponDiscountMax;
    }

    public BigDecimal getCouponDiscountOff() {
        return couponDiscountOff;
    }


    public long getCouponPerOverlapEndTime() {
        return couponPerOverlapEndTime == null ? 0 : couponPerOverlapEndTime;
    }

    public long getCouponPerOverlapStartTime() {
        return couponPerOverlapStartTime == null ? 0 : couponPerOverlapStartTime;
    }

    public float getCouponPerOverlapEach() {
        return couponPerOverlapEach == null ? 0 : couponPerOverlapEach.floatValue();
    }

    public BigDecimal getCouponPerOverlapMax() {
        return couponPerOverlapMax;
    }

    public float getCouponPerOverlapThreshold() {
        return couponPerOverlapThreshold == null ? 0 : couponPerOverlapThreshold.floatValue();
    }

    public BigDecimal getCouponPerOverlapOff() {
        return couponPerOverlapOff;
    }


    public float getOverOffPerOverlapEach() {
        return overOffPerOverlapEach == null ? 0 : overOffPerOverlapEach.floatValue();
    }

    public BigDecimal getOverOffPerOverlapMax() {
        return overOffPerOverlapMax;
    }

    public long getOverOffPerOverlapStartTime() {
        return overOffPerOverlapStartTime == null ? 0 : overOffPerOverlapStartTime;
    }

    public long getOverOffPerOverlapEndTime() {
        return overOffPerOverlapEndTime == null ? 0 : overOffPerOverlapEndTime;
    }

    public float getOverOffPerEach() {
        return overOffPerEach == null ? 0 : overOffPerEach.floatValue();
    }

    public BigDecimal getOverOffPerMax() {
        return overOffPerMax;
    }

    public BigDecimal getOverOffPerOff() {
        return overOffPerOff;
    }

    public float getOverOffPerThreshold() {
        return overOffPerThreshold == null ? 0 : overOffPerThreshold.floatValue();
    }

    public long getOverOffPerStartTime() {
        return overOffPerStartTime == null ? 0 : overOffPerStartTime;
    }

    public long getOverOffPerEndTime() {
        return overOffPerEndTime == null ? 0 : overOffPerEndTime;
    }

    public float getCouponPerEach() {
        return couponPerEach == null ? 0 : couponPerEach.floatValue();
    }

    public BigDecimal getCouponPerMax() {
        return couponPerMax;
    }

    public float getCouponPerThreshold() {
        return couponPerThreshold == null ? 0 : couponPerThreshold.floatValue();
    }

    public BigDecimal getCouponPerOff() {
        return couponPerOff;
    }

    public long getCouponPerStartTime() {
        return couponPerStartTime == null ? 0 : couponPerStartTime;
    }

    public long getCouponPerEndTime() {
        return couponPerEndTime == null ? 0 : couponPerEndTime;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public float getOff() {
        return off == null ? 0 : off.floatValue();
    }

    public boolean isHasCoupon() {
        return hasCoupon;
    }

    public boolean isHasCouponDiscount() {
        return hasCouponDiscount;
    }

    public boolean isHasCouponPerOverlap() {
        return hasCouponPerOverlap;
    }

    public boolean isHasCouponOverlap() {
        return hasCouponOverlap;
    }


    public float getCouponThreshold() {
        return couponThreshold == null ? 0 : couponThreshold.floatValue();
    }

    public float getCouponOff() {
        return couponOff == null ? 0 : couponOff.floatValue();
    }

    public float getCouponOverlapThreshold() {
        return couponOverlapThreshold == null ? 0 : couponOverlapThreshold.floatValue();
    }

    public float getCouponOverlapOff() {
        return couponOverlapOff == null ? 0 : couponOverlapOff.floatValue();
    }

    public float getOverOffPerOverlapThreshold() {
        return overOffPerOverlapThreshold == null ? 0 : overOffPerOverlapThreshold.floatValue();
    }

    public BigDecimal getOverOffPerOverlapOff() {
        return overOffPerOverlapOff;
    }

    public float getOverOffOff() {
        return overOffOff == null ? 0 : overOffOff.floatValue();
    }

    public float getOverOffThresholdPrice() {
        return overOffThresholdPrice == null ? 0 : overOffThresholdPrice.floatValue();
    }

    public float getPresaleOff() {
        return presaleOff == null ? 0 : presaleOff.floatValue();
    }

    public long getOverOffStartTime() {
        return overOffStartTime == null ? 0 : overOffStartTime;
    }

    public long getOverOffEndTime() {
        return overOffEndTime == null ? 0 : overOffEndTime;
    }

    public long getPresaleStartTime() {
        return presaleStartTime == null ? 0 : presaleStartTime;
    }

    public long getPresaleEndTime() {
        return presaleEndTime == null ? 0 : presaleEndTime;
    }

    public long getCouponStartTime() {
        return couponStartTime == null ? 0 : couponStartTime;
    }

    public long getCouponEndTime() {
        return couponEndTime == null ? 0 : couponEndTime;
    }

    public float getThreshold() {
        return threshold == null ? 0 : threshold.floatValue();
    }

    public boolean isHasDiscount() {
        return hasDiscount;
    }

    public boolean isHasOverOff() {
        return hasOverOff;
    }

    public boolean isHasOverOffPer() {
        return hasOverOffPer;
    }

    public boolean isHasOverOffPerOverlap() {
        return hasOverOffPerOverlap;
    }

    public boolean isHasPresale() {
        return hasPresale;
    }

    /**
     * 是否有有效的优惠券信息
     */
    public boolean isHasValidCoupon() {
        return hasCoupon && (System.currentTimeMillis() >= getCouponStartTime() || getCouponStartTime() == 0) && (System.currentTimeMillis() <= getCouponEndTime() || getCouponEndTime() == 0);
    }

    /**
     * 是否有有效的满减满赠优惠信息
     */
    public boolean isHasValidCouponOverlap() {
        return hasCouponOverlap && (System.currentTimeMillis() >= getCouponOverlapStartTime() || getCouponOverlapStartTime() == 0) && (System.currentTimeMillis() <= getCouponOverlapEndTime() || getCouponOverlapEndTime() == 0);
    }

    /**
     * 是否有有效的满就送优惠信息
     */
    public boolean isHasValidCouponPer() {
        return hasCouponPer && (System.currentTimeMillis() >= getCouponPerStartTime() || getCouponPerStartTime() == 0) && (System.currentTimeMillis() <= getCouponPerEndTime() || getCouponPerEndTime() == 0);
    }

    /**
     * 是否有有效的优惠券打折信息
     */
    public boolean isHasValidCouponDiscount() {
        return hasCouponDiscount && (System.currentTimeMillis() >= getCouponDiscountStartTime() || getCouponDiscountStartTime() == 0) && (System.currentTimeMillis() <= getCouponDiscountEndTime() || getCouponDiscountEndTime() == 0);
    }

    /**
     * 是否有有效的满就送优惠信息
     */
    public boolean isHasValidCouponPerOverlap() {
        return hasCouponPerOverlap && (System.currentTimeMillis() >= getCouponPerOverlapStartTime() || getCouponPerOverlapStartTime() == 0) && (System.currentTimeMillis() <= getCouponPerOverlapEndTime() || getCouponPerOverlapEndTime() == 0);
    }


    /**
     * 是否有有效的优惠券信息
     */
    public boolean isHasValidCouponInfo() {
        // This ORs the five coupon checks and stops at the first true one.
        // getDiscountInfoFormatText relies on this: when it is true and the first four checks
        // there fail, its final else can take the coupon discount as the active kind.
        return isHasValidCoupon() || isHasValidCouponOverlap() || isHasValidCouponPer() || isHasValidCouponPerOverlap() || isHasValidCouponDiscount();
    }


    /**
     * 是否有有效的满减满赠优惠信息
     */
    public boolean isHasValidOverOff() {
        return hasOverOff && (System.currentTimeMillis() >= getOverOffStartTime() || getOverOffStartTime() == 0) && (System.currentTimeMillis() <= getOverOffEndTime() || getOverOffEndTime() == 0);
    }

    /**
     * 是否有有效的满就送优惠信息
     */
    public boolean isHasValidOverOffPer() {
        return hasOverOffPer && (System.currentTimeMillis() >= getOverOffPerStartTime() || getOverOffPerStartTime() == 0) && (System.currentTimeMillis() <= getOverOffPerEndTime() || getOverOffPerEndTime() == 0);
    }

    /**
     * 是否有有效的满就送优惠信息
     */
    public boolean isHasValidOverOffPerOverlap() {
        return hasOverOffPerOverlap && (System.currentTimeMillis() >= getOverOffPerOverlapStartTime() || getOverOffPerOverlapStartTime() == 0) && (System.currentTimeMillis() <= getOverOffPerOverlapEndTime() || getOverOffPerOverlapEndTime() == 0);
    }

    /**
     * 是否有有效的返现满减信息
     */
    public boolean isHasValidOverOffInfo() {
        // When this is true but plain and per over-off are not active, the remaining active kind
        // must be per-overlap over-off, which the last over-off branch of
        // getDiscountInfoFormatText assumes.
        return isHasValidOverOff() || isHasValidOverOffPer() || isHasValidOverOffPerOverlap();
    }

    /**
     * 是否有有效的预售信息
     */
    public boolean isHasValidPresale() {
        return hasPresale && (System.currentTimeMillis() >= getPresaleStartTime() || getPresaleStartTime() == 0) && (System.currentTimeMillis() <= getPresaleEndTime() || getPresaleEndTime() == 0);
    }


    /**
     * 优惠是否有效
     */
    public boolean isValid() {
        // This covers every kind the text builders test. When it is false, getPreferentialText
        // returns null and getDiscountInfoFormatText returns an empty string. When it is true,
        // getDiscountInfoFormatText can still return empty text, for a discount whose thresholds
        // are both non-positive.
        return isHasValidCouponInfo() || isHasValidOverOffInfo() || isHasValidDiscount() || isHasValidPresale();
    }


    /**
     * Builds one label for the highest-priority active promotion, in this order: the four coupon
     * amount kinds, coupon discount, plain discount, the three over-off kinds, then presale. It
     * returns null when none is active. Amounts go to the format strings as floats.
     */
    public String getPreferentialText(Context context) {
        String text = null;
        // Per-overlap kinds are tested before their plain counterparts, so when both are active
        // only the per-overlap numbers appear.
        if (this.isHasValidCouponPerOverlap()) {//满就送
            //满就减
            text = context.getString(R.string.each_full_reduction_format, this.getCouponPerOverlapThreshold(), this.getCouponPerOverlapEach());
        } else if (this.isHasValidCouponPer()) {//满就送
            //满就减
            text = context.getString(R.string.each_full_reduction_format, this.getCouponPerThreshold(), this.getCouponPerEach());
        } else if (this.isHasValidCouponOverlap()) {//满减满赠
            // A threshold above 0 uses the two-argument over-X-reduce-Y format. A threshold of 0
            // or less, including a null one, uses the one-argument no-threshold format.
            if (this.getCouponOverlapThreshold() > 0) {
                //满减
                text = context.getString(R.string.full_reduction_format, this.getCouponOverlapThreshold(), this.getCouponOverlapOff());
            } else {
                //无门槛减
                text = context.getString(R.string.no_threshold_coupon_format, this.getCouponOverlapOff());
            }
        } else if (this.isHasValidCoupon()) {//满减满赠
            if (this.getCouponThreshold() > 0) {
                //满减
                text = context.getString(R.string.full_reduction_format, this.getCouponThreshold(), this.getCouponOff());
            } else {
                //无门槛减
                text = context.getString(R.string.no_threshold_coupon_format, this.getCouponOff());
            }
        } else if (this.isHasValidCouponDiscount()) {//有折扣信息
            // The price threshold wins over the count threshold when both are positive, and the
            // rate alone is shown when neither is. The stored rate is divided by 10f, e.g. 75
            // becomes 7.5.
            if (this.getCouponDiscountThresholdPrice() > 0) {
                //满额打折
                text = context.getString(R.string.full_price_discount_format, this.getCouponDiscountThresholdPrice(), this.getCouponDiscountRate() / 10f);
            } else if (this.getCouponDiscountThresholdNum() > 0) {
                //满数打折
                text = context.getString(R.string.full_number_discount_format, this.getCouponDiscountThresholdNum(), this.getCouponDiscountRate() / 10f);
            } else {
                //无门槛打折
                text = context.getString(R.string.no_threshold_discount_format, this.getCouponDiscountRate() / 10f);
            }
        } else if (this.isHasValidDiscount()) {//有折扣信息
            // Unlike the coupon discount, this has no no-threshold case: a non-positive price
            // threshold falls through to the count format, even when the count is 0.
            if (this.getDiscountThresholdPrice() > 0) {
                //满额打折
                text = context.getString(R.string.full_price_discount_format, this.getDiscountThresholdPrice(), this.getDiscountRate() / 10f);
            } else {
                //满数打折
                text = context.getString(R.string.full_number_discount_format, this.getDiscountThresholdNum(), this.getDiscountRate() / 10f);
            }
        } else if (this.isHasValidOverOffPerOverlap()) {//存在有效的返现满减信息
            //满就减
            text = context.getString(R.string.each_full_reduction_format, this.getOverOffPerOverlapThreshold(), this.getOverOffPerOverlapEach());
        } else if (this.isHasValidOverOffPer()) {//存在有效的返现满减信息
            //满就减
            text = context.getString(R.string.each_full_reduction_format, this.getOverOffPerThreshold(), this.getOverOffPerEach());
        } else if (this.isHasValidOverOff()) {//存在有效的返现满减信息
            //满减
            text = context.getString(R.string.full_reduction_format, this.getOverOffThresholdPrice(), this.getOverOffOff());
        } else if (this.isHasValidPresale()) {//存在有效的预售信息
            //预售
            text = context.getString(R.string.pre_sale_format, this.getPresaleOff());
        }
        // Null when no branch matched, so callers must handle a missing label.
        return text;
    }

    /**
     * Runs the same coupon chain and formats as the first five branches of getPreferentialText,
     * without the discount, over-off or presale fallbacks. It returns null when no coupon kind is
     * active.
     */
    public String getCouponText(Context context) {
        String text = null;
        if (isHasValidCouponPerOverlap()) {
            text = context.getString(R.string.each_full_reduction_format, this.getCouponPerOverlapThreshold(), this.getCouponPerOverlapEach());
        } else if (isHasValidCouponPer()) {
            text = context.getString(R.string.each_full_reduction_format, this.getCouponPerThreshold(), this.getCouponPerEach());
        } else if (isHasValidCouponOverlap()) {
            if (this.getCouponOverlapThreshold() > 0) {
                //满减
                text = context.getString(R.string.full_reduction_format, this.getCouponOverlapThreshold(), this.getCouponOverlapOff());
            } else {
                //无门槛减
                text = context.getString(R.string.no_threshold_coupon_format, this.getCouponOverlapOff());
            }
        } else if (isHasValidCoupon()) {
            if (this.getCouponThreshold() > 0) {
                //满减
                text = context.getString(R.string.full_reduction_format, this.getCouponThreshold(), this.getCouponOff());
            } else {
                //无门槛减
                text = context.getString(R.string.no_threshold_coupon_format, this.getCouponOff());
            }
        } else if (isHasValidCouponDiscount()) {//存在有效的优惠券信息
            if (this.getCouponDiscountThresholdPrice() > 0) {
                //满额打折
                text = context.getString(R.string.full_price_discount_format, this.getCouponDiscountThresholdPrice(), this.getCouponDiscountRate() / 10f);
            } else if (this.getCouponDiscountThresholdNum() > 0) {
                //满数打折
                text = context.getString(R.string.full_number_discount_format, this.getCouponDiscountThresholdNum(), this.getCouponDiscountRate() / 10f);
            } else {
                //无门槛打折
                text = context.getString(R.string.no_threshold_discount_format, this.getCouponDiscountRate() / 10f);
            }
        }
        return text;
    }

    public String getDiscountText(Context context) {
        String text = null;
        // Formats only the plain discount; with a non-positive price threshold it falls back to
        // the count format, as getPreferentialText does.
        if (isHasValidDiscount()) {
            //显示折扣信息
            if (this.getDiscountThresholdPrice() > 0) {
                //满额打折
                text = context.getString(R.string.full_price_discount_format, this.getDiscountThresholdPrice(), this.getDiscountRate() / 10f);
            } else {
                //满数打折
                text = context.getString(R.string.full_number_discount_format, this.getDiscountThresholdNum(), this.getDiscountRate() / 10f);
            }
        }
        return text;
    }

    /**
     * Covers the over-off kinds only, in the order per-overlap, per, then plain. The formats match
     * the matching getPreferentialText branches, and the result is null when none is active.
     */
    public String getReductionText(Context context) {
        String text = null;
        if (isHasValidOverOffPerOverlap()) {
            text = context.getString(R.string.each_full_reduction_format, this.getOverOffPerOverlapThreshold(), this.getOverOffPerOverlapEach());
        } else if (isHasValidOverOffPer()) {
            text = context.getString(R.string.each_full_reduction_format, this.getOverOffPerThreshold(), this.getOverOffPerEach());
        } else if (isHasValidOverOff()) {
            text = context.getString(R.string.full_reduction_format, this.getOverOffThresholdPrice(), this.getOverOffOff());
        }
        return text;
    }

    /**
     * Returns the presale label built from presaleOff, or null when presale is off or outside its
     * window.
     */
    public String getPreSaleText(Context context) {
        String text = null;
        if (isHasValidPresale()) {
            text = context.getString(R.string.pre_sale_format, this.getPresaleOff());

        }
        return text;
    }

    /**
     * 获取优惠信息
     */
    public String getDiscountInfoFormatText(Context context) {
        // Uses a different set of string resources from the other builders and passes every amount
        // through PlatformUtil.subZeroAndDot before formatting, while counts go in as int. It
        // returns an empty string rather than null when nothing applies.
        String ret = "";
        // Within the coupon group, plain coupon and coupon overlap are tested before the per
        // kinds, the reverse of getPreferentialText. Plain discount still outranks the over-off
        // kinds, and presale comes last.
        if (this.isHasValidCouponInfo()) {//存在有效的优惠券信息
            if (this.isHasValidCoupon()) {//满减，满赠
                // This compares with == 0 rather than > 0: a null threshold reads as 0 and gets
                // the no-threshold text, while a negative one takes the threshold text.
                if (this.getCouponThreshold() == 0) {
                    //无门槛减优惠券
                    ret = context.getString(R.string.no_threshold_coupon, PlatformUtil.subZeroAndDot(getCouponOff()));
                } else {
                    //满减优惠券
                    ret = context.getString(R.string.discount_coupon_threshold, PlatformUtil.subZeroAndDot(getCouponThreshold()), PlatformUtil.subZeroAndDot(getCouponOff()));
                }
            } else if (this.isHasValidCouponOverlap()) {//满减满赠
                // Same rule as the plain coupon: only an exact 0, null included, selects the
                // no-threshold resource.
                if (this.getCouponOverlapThreshold() == 0) {
                    //无门槛减优惠券
                    ret = context.getString(R.string.no_threshold_coupon, PlatformUtil.subZeroAndDot(getCouponOverlapOff()));
                } else {
                    //非满减，叠加减
                    ret = context.getString(R.string.discount_coupon_threshold, PlatformUtil.subZeroAndDot(getCouponOverlapThreshold()), PlatformUtil.subZeroAndDot(getCouponOverlapOff()));
                }
            } else if (this.isHasValidCouponPer()) {//满就减
                //非满减，叠加减
                ret = context.getString(R.string.discount_coupon_threshold_overlap, PlatformUtil.subZeroAndDot(getCouponPerThreshold()), PlatformUtil.subZeroAndDot(getCouponPerEach()));
            } else if (this.isHasValidCouponPerOverlap()) {//满就减满就送
                //非满减，叠加减
                ret = context.getString(R.string.discount_coupon_threshold_overlap, PlatformUtil.subZeroAndDot(getCouponPerOverlapThreshold()), PlatformUtil.subZeroAndDot(getCouponPerOverlapEach()));
            } else {
                //打折
                if (this.getCouponDiscountThresholdPrice() > 0) {
                    //满元
                    ret = context.getString(R.string.string_format_discount, PlatformUtil.subZeroAndDot(getCouponDiscountThresholdPrice()), PlatformUtil.subZeroAndDot((float) getCouponDiscountRate() / 10));
                } else if (this.getCouponDiscountThresholdNum() > 0) {
                    //满件
                    ret = context.getString(R.string.string_format_discount_num, getCouponDiscountThresholdNum(), PlatformUtil.subZeroAndDot((float) getCouponDiscountRate() / 10));
                } else {
                    //不限
                    ret = context.getString(R.string.no_threshold_discount, PlatformUtil.subZeroAndDot((float) getCouponDiscountRate() / 10));
                }
            }
        } else if (this.isHasValidDiscount()) {//有折扣信息
            // If both thresholds are 0 or below, neither branch runs and ret stays empty even
            // though the discount is active.
            if (this.getDiscountThresholdPrice() > 0) {
                //满元
                ret = context.getString(R.string.string_format_discount, PlatformUtil.subZeroAndDot(getDiscountThresholdPrice()), PlatformUtil.subZeroAndDot((float) getDiscountRate() / 10));
            } else if (this.getDiscountThresholdNum() > 0) {
                //满件
                ret = context.getString(R.string.string_format_discount_num, getDiscountThresholdNum(), PlatformUtil.subZeroAndDot((float) getDiscountRate() / 10));
            }
        } else if (this.isHasValidOverOffInfo()) {//存在有效的返现满减信息
            // Plain over-off is tried first here, whereas getPreferentialText and getReductionText
            // try per-overlap first.
            if (this.isHasValidOverOff()) {
                //非满减，叠加减
                ret = context.getString(R.string.discount_coupon_threshold, PlatformUtil.subZeroAndDot(getOverOffThresholdPrice()), PlatformUtil.subZeroAndDot(getOverOffOff()));
            } else if (this.isHasValidOverOffPer()) {
                //非满减，叠加减
                ret = context.getString(R.string.discount_coupon_threshold_overlap, PlatformUtil.subZeroAndDot(getOverOffPerThreshold()), PlatformUtil.subZeroAndDot(getOverOffPerEach()));
            } else {
                //非满减，叠加减
                ret = context.getString(R.string.discount_coupon_threshold_overlap, PlatformUtil.subZeroAndDot(getOverOffPerOverlapThreshold()), PlatformUtil.subZeroAndDot(getOverOffPerOverlapEach()));
            }
        } else if (this.isHasValidPresale()) {//存在有效的预售信息
            // Presale uses the reduction resource with the single presaleOff amount.
            ret = context.getString(R.string.reduction, PlatformUtil.subZeroAndDot(getPresaleOff()));
        }
        return ret;
    }
}
