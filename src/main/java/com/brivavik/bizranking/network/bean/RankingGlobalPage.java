/*
 * Holds everything shown for one ranking page: category data, counters, flags, tags, donors,
 * promotions, merchandise sets and the ranked GlobalItem list. Most members are plain accessors;
 * getBrands and getCommonPromotions derive new lists from rankingGlobals and promotions at each
 * call instead of storing them, so they reflect whatever lists are set at that moment. The class
 * is Serializable, so its referenced objects must be too for Java serialization to succeed.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RankingGlobalPage implements Serializable {
	private String categoryName;
	private String categoryPicUrl;
	private long createTime;
	/**
	 * Stored independently of donors; nothing here keeps it equal to donors.size().
	 */
	private int donorCount;
	private List<SimpleTargetView> donors;
	private List<GlobalTag> globalTags;
	private boolean hasCategoryExplain;
	private boolean hasEvent;
	private boolean hasProductSets;
	private String photoUrl;
	private List<SimpleTargetView> promotions;
	private long publishTime;
	private RankingAlert rankingAlert;
	private List<GlobalItem> rankingGlobals;
	private String rankingId;
	/**
	 * An int here, while the V2 page stores readCount as a long.
	 */
	private int readCount;
	private List<ShoppingMerchandiseSet> selectionMerchandiseSets;
	/**
	 * Primitive boolean, so it reads false until set, like the other flags.
	 */
	private boolean stared;
	private String summary;
	private String title;
	private String wechatGroupUrl;

	/**
	 * Builds a fresh list with the brand of each ranked item, in list order. A null or empty
	 * rankingGlobals gives an empty list, never null, and an item whose brand is null adds a null
	 * entry. Changes to the returned list do not touch the page.
	 */
	public List<Brand> getBrands() {
		List<Brand> brands = new ArrayList<Brand>();
		if (this.getRankingGlobals() != null && this.getRankingGlobals().size() > 0) {
			for (GlobalItem globalItem : this.getRankingGlobals()) {
				brands.add(globalItem.getBrand());
			}
		}
		return brands;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getCategoryPicUrl() {
		return categoryPicUrl;
	}

	// Promotions except the event target types 43, 48 and 58
	public List<SimpleTargetView> getCommonPromotions() {
		// Copies matching items into a new list and keeps their order, e.g. promotion types 1, 43,
		// 7, 58 yield the items of types 1 and 7. promotions must be set and hold no null items,
		// as it is iterated without the null check that getBrands uses.
		List<SimpleTargetView> targets = new ArrayList<SimpleTargetView>();
		for (SimpleTargetView item : promotions) {
			if (item.getTargetType() != 43 && item.getTargetType() != 48 
					&& item.getTargetType() != 58) {
				targets.add(item);
			}
		}
		return targets;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getDonorCount() {
		return donorCount;
	}

	public List<SimpleTargetView> getDonors() {
		return donors;
	}

	public List<GlobalTag> getGlobalTags() {
		return globalTags;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public List<SimpleTargetView> getPromotions() {
		return promotions;
	}

	public long getPublishTime() {
		return publishTime;
	}

	public RankingAlert getRankingAlert() {
		return rankingAlert;
	}

	public List<GlobalItem> getRankingGlobals() {
		return rankingGlobals;
	}

	public String getRankingId() {
		return rankingId;
	}

	public int getReadCount() {
		return readCount;
	}

	public List<ShoppingMerchandiseSet> getSelectionMerchandiseSets() {
		return selectionMerchandiseSets;
	}

	public String getSummary() {
		return summary;
	}

	public String getTitle() {
		return title;
	}
	
	public String getWechatGroupUrl() {
		return wechatGroupUrl;
	}

	public boolean isHasCategoryExplain() {
		return hasCategoryExplain;
	}

	public boolean isHasEvent() {
		return hasEvent;
	}

	public boolean isHasProductSets() {
		return hasProductSets;
	}

	public boolean isStared() {
		return stared;
	}


	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setCategoryPicUrl(String categoryPicUrl) {
		this.categoryPicUrl = categoryPicUrl;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDonorCount(int donorCount) {
		this.donorCount = donorCount;
	}

	public void setDonors(List<SimpleTargetView> donors) {
		this.donors = donors;
	}

	public void setGlobalTags(List<GlobalTag> globalTags) {
		this.globalTags = globalTags;
	}

	public void setHasCategoryExplain(boolean hasCategoryExplain) {
		this.hasCategoryExplain = hasCategoryExplain;
	}

	public void setHasEvent(boolean hasEvent) {
		this.hasEvent = hasEvent;
	}

	public void setHasProductSets(boolean hasProductSets) {
		this.hasProductSets = hasProductSets;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public void setPromotions(List<SimpleTargetView> promotions) {
		this.promotions = promotions;
	}

	public void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}

	public void setRankingAlert(RankingAlert rankingAlert) {
		this.rankingAlert = rankingAlert;
	}

	public void setRankingGlobals(List<GlobalItem> rankingGlobals) {
		this.rankingGlobals = rankingGlobals;
	}

	public void setRankingId(String rankingId) {
		this.rankingId = rankingId;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}

	public void setSelectionMerchandiseSets(
			List<ShoppingMerchandiseSet> selectionMerchandiseSets) {
		this.selectionMerchandiseSets = selectionMerchandiseSets;
	}

	public void setStared(boolean stared) {
		this.stared = stared;
	}


	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setWechatGroupUrl(String wechatGroupUrl) {
		this.wechatGroupUrl = wechatGroupUrl;
	}

}
