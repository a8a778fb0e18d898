/*
 * Holds one advertisement record as a mutable, serializable set of plain fields, each with its own
 * getter and setter. Every getter returns its field unchanged except getTargetType, which turns a
 * missing target type into 0 so callers always get a primitive int.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class AD implements Serializable{

	private int adAlertTimes;
	private String adId;
	private int adSecond;
	private int adType;
	private String description;
	private String link;
	private String picture;
	private String targetId;
	/**
	 * Boxed Integer, so the stored value can be null even though getTargetType never returns null.
	 */
	private Integer targetType;
	private String title;

	public int getAdAlertTimes() {
		return adAlertTimes;
	}

	public String getAdId() {
		return adId;
	}

	public int getAdSecond() {
		return adSecond;
	}

	public int getAdType() {
		return adType;
	}

	public String getDescription() {
		return description;
	}

	public String getLink() {
		return link;
	}

	public String getPicture() {
		return picture;
	}

	public String getTargetId() {
		return targetId;
	}

	/**
	 * Checks for null before unboxing, so no NullPointerException is thrown: after
	 * setTargetType(null), getTargetType() returns 0.
	 */
	public int getTargetType() {
		return (null == targetType) ? 0 : targetType;
	}

	public String getTitle() {
		return title;
	}

	public void setAdAlertTimes(int adAlertTimes) {
		this.adAlertTimes = adAlertTimes;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public void setAdSecond(int adSecond) {
		this.adSecond = adSecond;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public void setTargetType(Integer targetType) {
		this.targetType = targetType;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
