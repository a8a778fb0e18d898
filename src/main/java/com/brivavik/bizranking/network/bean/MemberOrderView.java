/*
 * Holds one order record whose amounts arrive as strings and are parsed only when a float getter
 * is called. Nullable Boolean and Long fields are read back as false or 0. The inflation rate is a
 * BigDecimal percentage returned as a double fraction.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;

public class MemberOrderView implements Serializable {
	private long numIid;
	private String itemTitle;
	private String itemPhoto;
	private String payPrice;
	private String cashbackAmount;
	private long createTime;
	private Boolean invalid;
	private Integer itemNum;
	// 结算
	private Boolean settle;
	private String cashbackRate;
	private String commissonRate;
	private double eventReward;
	private String pubSharePreFee;
	private boolean existRefundRecord;
	private int userType;
	private int scene;
	/**
	 * specialId is boxed and read as 0 when null. inflationRate is a percentage turned into a
	 * fraction by getInflationRate.
	 */
	private Long specialId;	private BigDecimal inflationRate;
	private Long tradeId;
	private long tradeParentId;

	public long getTradeParentId() {
		return tradeParentId;
	}

	public long getSpecialId() {
		return specialId == null ? 0 : specialId;
	}

	public int getUserType() {
		return userType;
	}

	public int getScene() {
		return scene;
	}

	/**
	 * Declared Boolean but never returns null, since a missing value reads as false. getInvalid
	 * follows the same rule.
	 */
	public Boolean getSettle() {
		return settle == null ? false : settle;
	}
	public String getCashbackRate() {
		return cashbackRate;
	}

	public String getCommissonRate() {
		return commissonRate;
	}

	public double getEventReward() {
		return eventReward;
	}

	public String getPubSharePreFee() {
		return pubSharePreFee;
	}

	/**
	 * Empty or null gives 0, and "3.20" gives 3.2. A non-numeric string throws
	 * NumberFormatException. getfloatPayPrice and getFloatCashBack parse the same way.
	 */
	public float getFloatPubSharePreFee() {
		if (TextUtils.isEmpty(pubSharePreFee)) {
			return 0;
		}
		return Float.parseFloat(pubSharePreFee);
	}

	public boolean isExistRefundRecord() {
		return existRefundRecord;
	}

	public String getCashbackAmount() {
		return cashbackAmount;
	}

	public long getCreateTime() {
		return createTime;
	}

	public long getNumIid() {
		return numIid;
	}

	public String getItemPhoto() {
		return itemPhoto;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public String getPayPrice() {
		return payPrice;
	}

	public Integer getItemNum() {
		return itemNum;
	}

	public float getfloatPayPrice() {
		if (!TextUtils.isEmpty(payPrice)) {
			return Float.parseFloat(payPrice);
		}
		return 0;
	}

	public float getFloatCashBack() {
		if (TextUtils.isEmpty(cashbackAmount)) {
			return 0;
		}
		return Float.parseFloat(cashbackAmount);
	}

	public Boolean getInvalid() {
		return invalid == null ? false : invalid;
	}

	/**
	 * For example, 250 becomes 2.5. This returns a double, whereas MemberOrderDisplayView returns
	 * a float.
	 */
	public double getInflationRate() {
		return inflationRate == null ? 0 : inflationRate.doubleValue() / 100;
	}

	/**
	 * A null tradeId reads as 0, and the primitive tradeParentId is 0 when never set.
	 */
	public long getTradeId() {
		return tradeId == null ? 0 : tradeId;
	}
}
