/*
 * Holds one favorited good's listing data, with a current and a snapshot set of price, coupon and
 * cashback, and turns them into display strings. The numeric fields are boxed, so a missing value
 * stays null. Each numeric getter returns 0 for null, so the arithmetic in the string getters
 * never fails on unboxing. The amount getters pass their value through PlatformUtil.keepTwoDemical
 * and then subZeroAndDot. The effective price is price minus cashback minus coupon, and
 * getPriceDecrease compares the snapshot's effective price with the current one.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.PlatformUtil;

public class MemberGoodFavoriteView {
	private String goodCoverImageAddress;
	private String goodLink;
	private String goodTitle;
	private String shopName;
	private String jingdongCouponUrl;
	private int targetType;
	private Long shopId;
	private Long numIid;
	private Float currentGoodPrice;
	private Float snapshotGoodPrice;
	private Float currentGoodCouponOff;
	private Float snapshotGoodCouponOff;
	private Float currentGoodCashback;
	private Float snapshotGoodCashback;
	private Integer goodCommentCount;
	private Integer goodSales;
	private Integer id;
	private Integer userType;

	/**
	 * Current effective price is price minus cashback minus coupon, with each null taken as 0, so
	 * 100 - 5 - 20 gives 75 before formatting. Nothing clamps the result, so deductions larger
	 * than the price give a negative string.
	 */
	public String getCurrentActPriceStr() {
		float price = getCurrentGoodPrice();
		return PlatformUtil.subZeroAndDot(PlatformUtil.keepTwoDemical(price - getCurrentGoodCashback() - getCurrentGoodCouponOff()));
	}

	/**
	 * This null-to-0 pattern is repeated in every numeric getter below, so callers get a plain
	 * float or int and never a null.
	 */
	public float getCurrentGoodCashback() {
		return currentGoodCashback == null ? 0 : currentGoodCashback;
	}

	public String getCurrentGoodCashbackStr() {
		return PlatformUtil.subZeroAndDot(PlatformUtil.keepTwoDemical(getCurrentGoodCashback()));
	}

	public float getCurrentGoodCouponOff() {
		return currentGoodCouponOff == null ? 0 : currentGoodCouponOff;
	}

	public String getCurrentGoodCouponOffStr() {
		return PlatformUtil.subZeroAndDot(PlatformUtil.keepTwoDemical(getCurrentGoodCouponOff()));
	}

	public float getCurrentGoodPrice() {
		return currentGoodPrice == null ? 0 : currentGoodPrice;
	}

	public String getCurrentGoodPriceStr() {
		return PlatformUtil.subZeroAndDot(PlatformUtil.keepTwoDemical(getCurrentGoodPrice()));
	}

	public int getGoodCommentCount() {
		return goodCommentCount == null ? 0 : goodCommentCount;
	}

	public String getGoodCoverImageAddress() {
		return goodCoverImageAddress;
	}

	public String getGoodLink() {
		return goodLink;
	}

	public int getGoodSales() {
		return goodSales == null ? 0 : goodSales;
	}

	public String getGoodTitle() {
		return goodTitle;
	}

	public int getId() {
		return id == null ? 0 : id;
	}

	public String getJingdongCouponUrl() {
		return jingdongCouponUrl;
	}

	/**
	 * Unlike getShopId, this returns the boxed Long unchanged, so the caller must handle null.
	 */
	public Long getNumIid() {
		return numIid;
	}

	/**
	 * Null maps to 0 here, while MemberGoodFavoriteViewGroup.getShopId maps null to -1, so the two
	 * sentinels differ.
	 */
	public long getShopId() {
		return shopId == null ? 0 : shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public float getSnapshotGoodCashback() {
		return snapshotGoodCashback == null ? 0 : snapshotGoodCashback;
	}

	public float getSnapshotGoodCouponOff() {
		return snapshotGoodCouponOff == null ? 0 : snapshotGoodCouponOff;
	}

	public float getSnapshotGoodPrice() {
		return snapshotGoodPrice == null ? 0 : snapshotGoodPrice;
	}

	public int getTargetType() {
		return targetType;
	}

	public Integer getUserType() {
		return userType;
	}

	/**
	 * Takes snapshot effective price minus current effective price. For example, snapshot 100 - 0
	 * - 10 = 90 and current 80 - 0 - 5 = 75 give a decrease of 15, which is then formatted.
	 */
	public String getPriceDecrease() {

		float snapshotPrice = getSnapshotGoodPrice();
		float snapshotCouponOff = getSnapshotGoodCouponOff();
		float snapshotCashback = getSnapshotGoodCashback();
		float snapshotTotalDecrease = snapshotPrice - snapshotCashback - snapshotCouponOff;

		float currentPrice = getCurrentGoodPrice();
		float currentCouponOff = getCurrentGoodCouponOff();
		float currentCashback = getCurrentGoodCashback();
		float currentTotalDecrease = currentPrice - currentCashback - currentCouponOff;
		float priceDecrease = snapshotTotalDecrease - currentTotalDecrease;

		// A price rise (negative result) and any drop under one unit, such as 0.5, both yield an
		// empty string, so callers can treat empty as "no badge".
		if (priceDecrease < 1) {
			return "";
		}
		return PlatformUtil.subZeroAndDot(PlatformUtil.keepTwoDemical(priceDecrease));
	}

	public void setUserType(Integer userType) {
		this.userType = userType;
	}

	/**
	 * Gives the post-coupon price as tenths of the full price, to one decimal. For price 200 and
	 * coupon 40, (200 - 40) / 200 * 10 = 8.0. Cashback is not included here.
	 */
	public String getDiscount() {
		float price = getCurrentGoodPrice();
		float coupon = getCurrentGoodCouponOff();
		// A zero price would make the float division yield NaN or Infinity, so an empty string is
		// returned instead.
		if (price == 0) {
			return "";
		}
		return PlatformUtil.keepOneDemical((price - coupon) / price * 10);
	}
}
