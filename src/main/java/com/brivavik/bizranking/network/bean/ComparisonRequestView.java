/*
 * Holds one comparison request: the submitted link, the timestamps, the scraped goods data, the
 * matched item under the skl fields, the summaries and the staff handling data. It is
 * Serializable, and apart from setRead it is read-only. Its getters turn missing values into
 * defaults the UI can use directly: null BigDecimals become float 0, some null strings become "",
 * and null Integers become 0 or -1 depending on the getter. getAvgSpecPrice, getGoodsPrice and
 * isCrawlerFailed compute values from several raw fields instead of returning one field.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import com.brivavik.bizranking.utils.PlatformUtil;

import java.io.Serializable;
import java.math.BigDecimal;

public class ComparisonRequestView implements Serializable {
    private Long id;
    private String link;
    private long createTime;
    private long startDealTime;
    private long waitProcessTime;
    private long finishTime;
    private boolean sklMatch;
    private String spuId;
    private String skuId;
    private String goodsImage;
    private String goodsTitle;
    private String goodsMerchantNick;
    private BigDecimal goodsPrice;
    private BigDecimal goodsFinalDiscountPrice;
    private BigDecimal specMinPrice;
    private BigDecimal specMaxPrice;
    private String specifications;
    private String sklImage;
    private String sklTitle;
    private BigDecimal sklPrice;
    private String responseSummary;
    private String outputSummary;
    private int entryType;
    private Integer staffGroupId;
    private Integer department;
    private Integer userType;
    private SimpleEditorView staff;
    private Long responseId;
    /**
     * Three states: null means the request has not been rated yet (see isAppraised), and a true or
     * false value is the rating.
     */
    private Boolean satisfied;
    private Integer status;
    private boolean read;
    private Integer outputType;
    private boolean isWorkTime;
    private Integer avgTimeCost;
    private boolean onlyOneSKL;


    /**
     * Averages only the spec prices that are above zero, and a null bound counts as 0. For
     * example, min 10 and max 20 give 15, min 0 and max 30 give 30, and both null give 0.
     */
    public float getAvgSpecPrice() {
        if (getSpecMinPrice() > 0 && getSpecMaxPrice() > 0) {
            return (getSpecMinPrice() + getSpecMaxPrice()) / 2;
        } else if (getSpecMinPrice() > 0) {
            return getSpecMinPrice();
        } else {
            return getSpecMaxPrice();
        }
    }

    /**
     * Unlike most other Integer getters here, this returns the boxed value, so callers must handle
     * null.
     */
    public Integer getAvgTimeCost() {
        return avgTimeCost;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDepartment() {
        return department == null ? 0 : department;
    }

    public int getEntryType() {
        return entryType;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public float getGoodsFinalDiscountPrice() {
        return goodsFinalDiscountPrice == null ? 0 : goodsFinalDiscountPrice.floatValue();
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public String getGoodsMerchantNick() {
        return goodsMerchantNick;
    }

    /**
     * Prefers the final discounted price when it is above zero and otherwise falls back to
     * goodsPrice. For example, discount 0 and price 99.9 give 99.9, and both null give 0.
     */
    public float getGoodsPrice() {
        float finalPrice = getGoodsFinalDiscountPrice();
        if (finalPrice > 0) {
            return finalPrice;
        } else {
            return goodsPrice == null ? 0 : goodsPrice.floatValue();
        }
    }

    /**
     * Formats the effective price from getGoodsPrice, so a positive discount price wins over the
     * list price.
     */
    public String getGoodsPriceStr() {
        return PlatformUtil.keepTwoDemical(getGoodsPrice());
    }

    public String getGoodsTitle() {
        return goodsTitle == null ? "" : goodsTitle;
    }

    public Long getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getOutputSummary() {
        return outputSummary;
    }

    public int getOutputType() {
        return outputType == null ? 0 : outputType;
    }

    public Long getResponseId() {
        return responseId;
    }

    public String getResponseSummary() {
        return responseSummary;
    }

    public String getSklImage() {
        return sklImage;
    }

    public boolean getSklMatch() {
        return sklMatch;
    }

    public float getSklPrice() {
        return sklPrice == null ? 0 : sklPrice.floatValue();
    }

    public String getSklTitle() {
        return sklTitle == null ? "" : sklTitle;
    }

    public String getSkuId() {
        return skuId;
    }

    public float getSpecMaxPrice() {
        return specMaxPrice == null ? 0 : specMaxPrice.floatValue();
    }

    public float getSpecMinPrice() {
        return specMinPrice == null ? 0 : specMinPrice.floatValue();
    }

    /**
     * Trims surrounding whitespace, and a null value stays null instead of becoming "".
     */
    public String getSpecifications() {
        return specifications == null ? null : specifications.trim();
    }

    public String getSpuId() {
        return spuId;
    }

    public SimpleEditorView getStaff() {
        return staff;
    }

    public Integer getStaffGroupId() {
        return staffGroupId;
    }

    public long getStartDealTime() {
        return startDealTime;
    }

    /**
     * A null status maps to -1, whereas getDepartment and getOutputType map null to 0.
     */
    public int getStatus() {
        return status == null ? -1 : status;
    }

    public int getUserType() {
        return userType == null ? -1 : userType;
    }

    public long getWaitProcessTime() {
        return waitProcessTime;
    }

    /**
     * True for either rating value; only a null rating means the request has not been rated.
     */
    public boolean isAppraised() {
        return satisfied != null;
    }

    /**
     * Reads the raw fields, so it is true only when the goods title, goods image, skl title and
     * skl image are all null or empty.
     */
    public boolean isCrawlerFailed() {
        return TextUtils.isEmpty(goodsTitle) &&
                TextUtils.isEmpty(goodsImage) &&
                TextUtils.isEmpty(sklTitle) &&
                TextUtils.isEmpty(sklImage);
    }

    /**
     * Checks only that both bounds are present, so it can be true while getAvgSpecPrice returns 0
     * because both bounds are zero.
     */
    public boolean isHaveAutoComparisonPrice(){
        return specMinPrice != null && specMaxPrice != null;
    }

    public boolean isOnlyOneSKL() {
        return onlyOneSKL;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isWorkTime() {
        return isWorkTime;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * Codes to compare against getOutputType; a missing type reads as 0 and so matches none of
     * them.
     */
    public static class OutputType {

        public static int AUTO_OUTPUT = 1;

        public static int MANUAL_REUSE = 2;

        public static int MANUAL_AUTO_OUT = 3;

        public static int MANUAL_OUT = 4;

    }
}
