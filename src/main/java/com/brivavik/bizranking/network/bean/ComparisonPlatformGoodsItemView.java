/*
 * Holds one goods item from a price comparison, with prices kept as BigDecimal and ids and counts
 * as boxed numbers, so absent values can stay null. Most numeric getters turn a null field into a
 * default (0 for prices, merchant id and volume, -1 for the user type) and return a primitive
 * float or long, so callers need no null checks. The final discount price and member cashback feed
 * both getFinalPriceAfterCashback and getCashbackText, which builds display text from a string
 * resource and a price formatter.
 */
package com.brivavik.bizranking.network.bean;

import android.content.Context;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.BizrankingTextUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class ComparisonPlatformGoodsItemView implements Serializable{
    private long createTime;
    /**
     * Stored as BigDecimal but read only as float through its getters, so precision beyond float
     * is lost on read.
     */
    private BigDecimal finalDiscountPrice;
    private String finalDiscountPriceDisplay;
    private String link;
    private boolean hasEvent;
    private Long goodsId;
    private Long itemId;
    private String spuId;
    private String skuId;
    private String title;
    private BigDecimal origPrice;
    private DiscountInfo discountInfo;
    private String photoUrl;
    private String evaluationId;
    private String evaluationTitle;
    private Long specId;
    private String remark;
    private BigDecimal memberCashback;
    private List<String> tags;
    private List<ComparisonGoodsTag> selectedGoodsTags;
    private String unit;
    private BigDecimal unitPrice;
    private Long volumn;
    private Long merchantId;
    private String merchantNick;
    private Integer userType;

    public long getCreateTime() {
        return createTime;
    }

    public DiscountInfo getDiscountInfo() {
        return discountInfo;
    }

    public String getEvaluationId() {
        return evaluationId;
    }

    public String getEvaluationTitle() {
        return evaluationTitle;
    }

    /**
     * A missing price reads as 0f.
     */
    public float getFinalDiscountPrice() {
        return finalDiscountPrice == null ? 0f : finalDiscountPrice.floatValue();
    }

    public String getFinalDiscountPriceDisplay() {
        return finalDiscountPriceDisplay;
    }

    /**
     * Subtracts the cashback from the final discount price, reading each null as 0: 59.9 with
     * cashback 5 gives about 54.9 in float arithmetic. A missing price with some cashback gives a
     * negative result.
     */
    public float getFinalPriceAfterCashback(){
        return (finalDiscountPrice == null ? 0f : finalDiscountPrice.floatValue()) - (memberCashback == null ? 0f : memberCashback.floatValue());
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public boolean getHasEvent() {
        return hasEvent;
    }

    public Long getItemId() {
        return itemId;
    }

    public String getLink() {
        return link;
    }

    public float getMemberCashback() {
        return memberCashback == null ? 0f : memberCashback.floatValue();
    }

    /**
     * A missing merchant id reads as 0, so 0 cannot be told apart from absent.
     */
    public long getMerchantId() {
        return merchantId == null ? 0l : merchantId.longValue();
    }

    public String getMerchantNick() {
        return merchantNick;
    }

    public float getOrigPrice() {
        return origPrice == null ? 0f : origPrice.floatValue();
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getRemark() {
        return remark;
    }

    public List<ComparisonGoodsTag> getSelectedGoodsTags() {
        return selectedGoodsTags;
    }

    public String getSkuId() {
        return skuId;
    }

    public Long getSpecId() {
        return specId;
    }

    public String getSpuId() {
        return spuId;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Never returns null; a missing title becomes the empty string.
     */
    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getUnit() {
        return unit;
    }

    public float getUnitPrice() {
        return unitPrice == null ? 0f : unitPrice.floatValue();
    }

    /**
     * -1 marks a missing user type.
     */
    public int getUserType() {
        return userType == null ? -1 : userType.intValue();
    }

    public long getVolumn() {
        return volumn == null ? 0l : volumn.longValue();
    }

    /**
     * Returns the same flag as getHasEvent.
     */
    public boolean isHasEvent() {
        return hasEvent;
    }

    /**
     * Returns null unless the cashback is above zero, so callers must handle null; otherwise the
     * cashback is formatted by BizrankingTextUtil and inserted into the format string resource.
     */
    public String getCashbackText(Context context){
        return getMemberCashback() > 0f ? context.getString(R.string.after_price_guide_extra_allowance_string_format, BizrankingTextUtil.getRmbPriceWithTwoDecimal(getMemberCashback())) : null;
    }
}
