/*
 * Holds one shipment package of an order as a plain mutable bean: each private field has a
 * matching getter and setter, and no method reads or changes any other field. Setters store
 * references exactly as given, so the express info list is shared with the caller.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class OrderPackage {
	private long confirmTime;
	private String expressCompany;
	/**
	 * Kept as a primitive long, so an unset value reads as 0 rather than null; the same holds for
	 * confirmTime.
	 */
	private long expressCreateTime;
	private List<ExpressInfoPair> expressInfos;
	private String expressNo;
	private String orderId;
	private String packageId;
	/**
	 * Boxed Integer, unlike the long fields, so it stays null until set and can be told apart from
	 * 0.
	 */
	private Integer packageStatus;
	public long getConfirmTime() {
		return confirmTime;
	}
	public String getExpressCompany() {
		return expressCompany;
	}
	public long getExpressCreateTime() {
		return expressCreateTime;
	}
	public List<ExpressInfoPair> getExpressInfos() {
		return expressInfos;
	}
	public String getExpressNo() {
		return expressNo;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getPackageId() {
		return packageId;
	}
	public Integer getPackageStatus() {
		return packageStatus;
	}
	public void setConfirmTime(long confirmTime) {
		this.confirmTime = confirmTime;
	}
	public void setExpressCompany(String expressCompany) {
		this.expressCompany = expressCompany;
	}
	public void setExpressCreateTime(long expressCreateTime) {
		this.expressCreateTime = expressCreateTime;
	}
	public void setExpressInfos(List<ExpressInfoPair> expressInfos) {
		this.expressInfos = expressInfos;
	}
	public void setExpressNo(String expressNo) {
		this.expressNo = expressNo;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}
	public void setPackageStatus(Integer packageStatus) {
		this.packageStatus = packageStatus;
	}
}
