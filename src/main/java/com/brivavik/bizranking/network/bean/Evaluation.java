/*
 * Holds one evaluation entry and derives prices from a BigDecimal price less couponOff and
 * cashback, each read as 0 when null. Equality and hashing rest on evaluationId alone, and
 * isSupportedType accepts only the three Type constants. Several nullable wrappers have two
 * getters: one returns the raw value and a getInt form substitutes a default.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import com.brivavik.bizranking.utils.PlatformUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

public class Evaluation implements Serializable {
	public interface Type {
		String SINGLE_SAMPLE_EVALUATION = "SINGLE_SAMPLE_EVALUATION";
		String MULTI_SAMPLE_EVALUATION = "MULTI_SAMPLE_EVALUATION";
		String OLD_MULTI_SAMPLE_EVALUATION = "OLD_MULTI_SAMPLE_EVALUATION";
	}

	private String evaluationId;
	private String goodsTitle;
	private BigDecimal price;
	private String testReportTitle;
	private String clickUrl;
	private long publishTime;
	private boolean isGuide90Type;
	private List<String> photoUrls;
	private String type;
	/**
	 * Boxed, so an absent value can be told apart; getContainMultipleSamples reads null as false.
	 */
	private Boolean containMultipleSamples;
	private Integer numberOfSamples;
	private List<EvaluationSampleView> sampleList;
	private List<String> testReportPhotoUrls;
	private Double cashback;
	private String firstCategoryId;
	private Integer jdRelatedSearchOptionId;

	private Double couponOff; //优惠额度

	private long createTime;
	private String title;
	private String subTitle;
	private Integer userType;

	private List<String> tags; //测评标签

	private boolean top;

	private Integer tmallRelatedSearchOptionId;

	private String jdAdzoneId;

	/**
	 * Compared with System.currentTimeMillis() in isSpecialSaleOnGoing, so it must use the same
	 * millisecond scale.
	 */
	private Long specialSaleEndTime;
	private String specialSaleSummary;

	private long numIid;


	/**
	 * A null type returns false, since Objects.equals matches a constant only to an equal string.
	 */
	public static boolean isSupportedType(String type) {
		if (Objects.equals(type, Type.SINGLE_SAMPLE_EVALUATION)) {
			return true;
		}

		if (Objects.equals(type, Type.OLD_MULTI_SAMPLE_EVALUATION)) {
			return true;
		}

		if (Objects.equals(type, Type.MULTI_SAMPLE_EVALUATION)) {
			return true;
		}

		return false;
	}

	/**
	 * Two evaluations with null ids are equal, which matches hashCode, where
	 * Objects.hashCode(null) is 0.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		// Instances of any subclass also pass this instanceof check.
		if (obj instanceof Evaluation) {
			Evaluation eval = (Evaluation) obj;

			if (eval.getEvaluationId() == null) {
				return evaluationId == null;
			} else {
				return eval.getEvaluationId().equals(evaluationId);
			}
		}

		return false;
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(evaluationId);
	}

	/**
	 * Returns the price less coupon and cashback as text: 100 with 10 off and 5 cashback gives 85
	 * before formatting. Returns an empty string, not "0", when price is null. The double result
	 * is narrowed to float for keepTwoDemical.
	 */
	public String getActPrice() {
		if (price == null) {
			return "";
		}

		return PlatformUtil.subZeroAndDot(PlatformUtil.keepTwoDemical((float)(this.price.floatValue() - getCouponOff() - getCashback())));
	}

	public double getCashback() {
		return this.cashback == null ? 0 : this.cashback.doubleValue();
	}
	/**
	 * cashback is narrowed from double to float before formatting.
	 */
	public String getCashbackStr() {

		return PlatformUtil.subZeroAndDot(PlatformUtil.keepTwoDemical((float) getCashback()));
	}
	public String getClickUrl() {
		return this.clickUrl;
	}

	public boolean getContainMultipleSamples() {
		return this.containMultipleSamples == null ? false : this.containMultipleSamples.booleanValue();
	}

	public double getCouponOff() {
		return this.couponOff == null ? 0 : this.couponOff.doubleValue();
	}

	public String getCouponOffStr() {
		return PlatformUtil.subZeroAndDot(PlatformUtil.keepTwoDemical((float) getCouponOff()));
	}

	public long getCreateTime() {

		return this.createTime;
	}

	public String getEvaluationId() {
		return this.evaluationId;
	}

	/**
	 * Numeric form of the deduction in getActPrice; here a null price counts as 0 instead of
	 * producing an empty result.
	 */
	public double getFinalPriceAfterCashback() {

		return getPrice() - getCashback() - getCouponOff();
	}
	public String getFirstCategoryId() {

		return this.firstCategoryId;
	}
	/**
	 * Subtracts only couponOff, not cashback; when price is null it returns 0 with no coupon
	 * deducted.
	 */
	public float getFloatActPrice() {

		return price == null ? 0 : (float) (price.floatValue() - getCouponOff());
	}

	public String getGoodsTitle() {

		return this.goodsTitle;
	}

	/**
	 * Returns 0 when unset, while getJdRelatedSearchOptionId returns the raw nullable value.
	 */
	public int getIntJdRelatedSearchOptionId() {

		return jdRelatedSearchOptionId == null ? 0 : jdRelatedSearchOptionId;
	}

	/**
	 * Same default of 0 as getIntJdRelatedSearchOptionId.
	 */
	public int getIntTmallRelatedSearchOptionId() {

		return tmallRelatedSearchOptionId == null ? 0 : tmallRelatedSearchOptionId;
	}

	/**
	 * -1 marks an unset user type.
	 */
	public int getIntUserType() {

		return userType == null ? -1 : userType;
	}

	/**
	 * Null or empty ids fall back to the fixed text "00".
	 */
	public String getJdAdzoneId() {
		if (TextUtils.isEmpty(jdAdzoneId)) {
			return "00";
		}
		return this.jdAdzoneId;
	}

	public Integer getJdRelatedSearchOptionId() {
		return this.jdRelatedSearchOptionId;
	}
	public long getNumIid() {
		return this.numIid;
	}
	public int getNumberOfSamples() {

		return this.numberOfSamples == null ? 0 : this.numberOfSamples.intValue();
	}
	/**
	 * Undiscounted price as text; empty when price is null, whereas getPrice returns 0.
	 */
	public String getOriPrice() {
		if (price == null) {
			return "";
		}

		return PlatformUtil.subZeroAndDot(PlatformUtil.keepTwoDemical(this.price.floatValue()));
	}
	public List<String> getPhotoUrls() {
		return this.photoUrls;
	}

	public float getPrice() {
		return this.price == null ? 0 : this.price.floatValue();
	}

	public long getPublishTime() {
		return this.publishTime;
	}

	public List<EvaluationSampleView> getSampleList() {
		return this.sampleList;
	}
	public Long getSpecialSaleEndTime() {
		return specialSaleEndTime;
	}

	public String getSpecialSaleSummary() {
		return specialSaleSummary;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public List<String> getTags() {
		return tags;
	}

	public List<String> getTestReportPhotoUrls() {
		return this.testReportPhotoUrls;
	}

	public String getTestReportTitle() {
		return this.testReportTitle;
	}

	public String getTitle() {
		return this.title;
	}

	public Integer getTmallRelatedSearchOptionId() {
		return this.tmallRelatedSearchOptionId;
	}

	public String getType() {
		return this.type;
	}

	public Integer getUserType() {
		return this.userType;
	}

	public boolean isGuide90Type() {
		return isGuide90Type;
	}

	/**
	 * Checks only the end time and a non-empty summary. There is no start time, so any sale ending
	 * in the future counts as running.
	 */
	public boolean isSpecialSaleOnGoing() {
		return specialSaleEndTime != null && specialSaleEndTime > System.currentTimeMillis()
				&& !TextUtils.isEmpty(specialSaleSummary);
	}

	public boolean isTop() {
		return top;
	}

	/**
	 * Null clears the cashback, which the price methods then read as 0.
	 */
	public void setCashback(Double cashback) {
		this.cashback = cashback;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public void setContainMultipleSamples(Boolean containMultipleSamples) {
		this.containMultipleSamples = containMultipleSamples;
	}

	public void setCouponOff(Double couponOff) {
		this.couponOff = couponOff;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setEvaluationId(String evaluationId) {
		this.evaluationId = evaluationId;
	}

	public void setGoodsTitle(String goodsTitle) {
		this.goodsTitle = goodsTitle;
	}

	public void setNumIid(long numIid) {
		this.numIid = numIid;
	}
	public void setPhotoUrls(List<String> photoUrls) {
		this.photoUrls = photoUrls;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}

	public void setSampleList(List<EvaluationSampleView> sampleList) {
		this.sampleList = sampleList;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTop(boolean top) {
		this.top = top;
	}

	/**
	 * Autoboxes, so getUserType is non-null after this call.
	 */
	public void setUserType(int userType) {
		this.userType = userType;
	}
}
