/*
 * Holds one ranking page in a second layout: the same category, title, tag, alert and ranked
 * GlobalItem fields as RankingGlobalPage, plus culling products, product sets, wiki titles and
 * filter and view flags, but without donors, promotions or merchandise sets. Every member is a
 * plain getter or setter, so there are no derived lists here, and setters keep the exact
 * references passed in.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

public class RankingGlobalPageV2 implements Serializable {
	private String categoryName;
	private String categoryPicUrl;
	private long createTime;
	/**
	 * Typed as RecommendedPurchasingView, separate from the GlobalItem ranking list; nothing links
	 * the two lists.
	 */
	private List<RecommendedPurchasingView> cullingProducts;
	private List<GlobalTag> globalTags;
	/**
	 * Each boolean flag is stored as given and reads false until set; none is computed from other
	 * fields, so keeping them consistent with the data present is up to whoever sets them.
	 */
	private boolean hasCategoryExplain;
	private boolean hasEvent;
	private boolean hasFilterForm;
	private boolean newView;
	private String photoUrl;
	/**
	 * Holds ProductSet items, whereas the first page type only has a hasProductSets flag.
	 */
	private List<ProductSet> productSets;
	/**
	 * Like createTime, a primitive long that reads 0 when unset.
	 */
	private long publishTime;
	private RankingAlert rankingAlert;
	private List<GlobalItem> rankingGlobals;
	private String rankingId;
	/**
	 * A long here, while RankingGlobalPage keeps readCount as an int; moving a value from this
	 * class into that one needs a narrowing cast.
	 */
	private long readCount;
	private boolean stared;
	private String summary;
	private String title;
	/**
	 * Plain list of strings paired with wikiTitle; it stays null when never set, so readers must
	 * check before iterating.
	 */
	private List<String> wikiSubTitles;
	private String wikiTitle;
	
	public String getCategoryName() {
		return categoryName;
	}
	public String getCategoryPicUrl() {
		return categoryPicUrl;
	}
	public long getCreateTime() {
		return createTime;
	}
	public List<RecommendedPurchasingView> getCullingProducts() {
		return cullingProducts;
	}
	public List<GlobalTag> getGlobalTags() {
		return globalTags;
	}
	public String getPhotoUrl() {
		return photoUrl;
	}
	public List<ProductSet> getProductSets() {
		return productSets;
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
	public long getReadCount() {
		return readCount;
	}
	public String getSummary() {
		return summary;
	}
	public String getTitle() {
		return title;
	}
	public List<String> getWikiSubTitles() {
		return wikiSubTitles;
	}
	public String getWikiTitle() {
		return wikiTitle;
	}
	public boolean isHasCategoryExplain() {
		return hasCategoryExplain;
	}
	public boolean isHasEvent() {
		return hasEvent;
	}
	public boolean isHasFilterForm() {
		return hasFilterForm;
	}
	public boolean isNewView() {
		return newView;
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
	
	public void setCullingProducts(List<RecommendedPurchasingView> cullingProducts) {
		this.cullingProducts = cullingProducts;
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
	public void setHasFilterForm(boolean hasFilterForm) {
		this.hasFilterForm = hasFilterForm;
	}
	public void setNewView(boolean newView) {
		this.newView = newView;
	}
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
	public void setProductSets(List<ProductSet> productSets) {
		this.productSets = productSets;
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

	public void setReadCount(long readCount) {
		this.readCount = readCount;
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
	public void setWikiSubTitles(List<String> wikiSubTitles) {
		this.wikiSubTitles = wikiSubTitles;
	}

	public void setWikiTitle(String wikiTitle) {
		this.wikiTitle = wikiTitle;
	}


}
