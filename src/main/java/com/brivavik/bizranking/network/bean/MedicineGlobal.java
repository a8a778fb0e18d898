/*
 * One ranked medicine entry linking a manufacturer, photos and discounts to a rankingId with a
 * nullable seq; comment is the one field that can be replaced through a setter.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class MedicineGlobal {
	private String comment;
	private List<DiscountView> discountViewList;
	private String itemId;
	private MedicineManufacturer manufacturer;
	private String medicineName;
	private List<String> photoUrls;
	private String rankingId;
	private Integer seq;

	public String getComment() {
		return comment;
	}

	public List<DiscountView> getDiscountViewList() {
		return discountViewList;
	}

	public String getItemId() {
		return itemId;
	}

	public MedicineManufacturer getManufacturer() {
		return manufacturer;
	}

	public String getMedicineName() {
		return medicineName;
	}

	public List<String> getPhotoUrls() {
		return photoUrls;
	}

	public String getRankingId() {
		return rankingId;
	}

	/**
	 * A null seq reads as 0, so an unset seq is indistinguishable from 0.
	 */
	public int getSeq() {
		return seq == null ? 0 : seq;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
