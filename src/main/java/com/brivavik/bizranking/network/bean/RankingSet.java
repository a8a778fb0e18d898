/*
 * Bundles a titled list of ranking component views with its category and root category ids, plus a
 * boolean flag read through isPage.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class RankingSet {
	private String categoryId;
	/**
	 * Primitive boolean that defaults to false; its getter follows the isX form, so it is isPage
	 * rather than getPage.
	 */
	private boolean page;
	private List<ComponentItemView> rankings;
	private String rootCategoryId;
	private String title;

	public String getCategoryId() {
		return categoryId;
	}

	public List<ComponentItemView> getRankings() {
		return rankings;
	}

	public String getRootCategoryId() {
		return rootCategoryId;
	}

	public String getTitle() {
		return title;
	}

	public boolean isPage() {
		return page;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setPage(boolean page) {
		this.page = page;
	}

	public void setRankings(List<ComponentItemView> rankings) {
		this.rankings = rankings;
	}

	public void setRootCategoryId(String rootCategoryId) {
		this.rootCategoryId = rootCategoryId;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
