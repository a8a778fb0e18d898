/*
 * Carries one order's display data. Money amounts arrive as BigDecimal and are read back as float,
 * with null as 0. The pay price is kept as a string and parsed on demand. Settlement times are
 * nullable and together decide isExistArrival. The inflation rate is read as a fraction, and its
 * kind is matched against the InflationType codes.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;

/*
* #类型 1.预售订单 2.超级红包 3.擂台 4.企业微信
* */
public class MemberOrderDisplayView implements Serializable {
    private String orderId;
    private String parentOrderId;
    private boolean invalid;
    private long createTime;
    private String payPrice;
    private String itemTitle;
    private String itemId;
    private String itemPhoto;
    private BigDecimal cashbackAmount;
    private BigDecimal estimateFee;
    private BigDecimal refundFee;
    private BigDecimal eventReward;
    private Long estimateSettleTime;
    private Long guiderankSettleTime;
    private String shopName;
    private boolean isGuideShop;
    private int itemNum;
    private boolean existRefundRecord;

    private int userType;
    private int scene;
    private long specialId;
    private BigDecimal inflationRate;
    private Integer inflationType;
    private boolean settle;
    private String itemLink;

    /**
     * floatValue may lose BigDecimal precision. The same null-to-0 rule holds for estimateFee,
     * eventReward and refundFee.
     */
    public float getCashbackAmount() {
        return cashbackAmount == null ? 0 : cashbackAmount.floatValue();
    }

    public long getCreateTime() {
        return createTime;
    }

    public float getEstimateFee() {
        return estimateFee == null ? 0 : estimateFee.floatValue();
    }

    /**
     * Boxed, so null means no estimated settle time, and isExistArrival relies on that.
     */
    public Long getEstimateSettleTime() {
        return estimateSettleTime;
    }

    public float getEventReward() {
        return eventReward == null ? 0 : eventReward.floatValue();
    }

    /**
     * Null or empty gives 0, and "12.50" gives 12.5. A non-numeric string makes Float.parseFloat
     * throw NumberFormatException.
     */
    public float getFloatPayPrice() {
        return TextUtils.isEmpty(payPrice) ? 0 : Float.parseFloat(payPrice);
    }

    public Long getGuiderankSettleTime() {
        return guiderankSettleTime;
    }

    /**
     * The stored value is a percentage divided by 100, so 15 becomes 0.15 and null becomes 0.
     */
    public float getInflationRate() {
        return inflationRate == null ? 0 : inflationRate.floatValue() / 100;
    }

    /**
     * Null maps to 0, which matches none of the InflationType codes 1 to 4.
     */
    public int getInflationType() {
        return inflationType == null ? 0 : inflationType;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemLink() {
        return itemLink;
    }

    public int getItemNum() {
        return itemNum;
    }

    public String getItemPhoto() {
        return itemPhoto;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getParentOrderId() {
        return parentOrderId;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public float getRefundFee() {
        return refundFee == null ? 0 : refundFee.floatValue();
    }

    public int getScene() {
        return scene;
    }

    public String getShopName() {
        return shopName;
    }

    public long getSpecialId() {
        return specialId;
    }

    public int getUserType() {
        return userType;
    }

    /**
     * True when at least one of the two settle times is set, and false only when both are null.
     */
    public boolean isExistArrival() {
        return !(estimateSettleTime == null && guiderankSettleTime == null);
    }

    public boolean isExistRefundRecord() {
        return existRefundRecord;
    }

    public boolean isGuideShop() {
        return isGuideShop;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public boolean isSettle() {
        return settle;
    }

    /**
     * Codes compared against getInflationType.
     */
    public static class InflationType {
		public static int TYPE_PRESALE = 1;
		public static int TYPE_SUPER_RED_ENVELOPE = 2;
		public static int TYPE_ARENA = 3;
		public static int TYPE_ENTERPRISE_WECHAT = 4;
	}
}
