/*
 * Holds one group within a ranking set card, scoped by city and by first and second category ids,
 * with a title and the list of ranking items it shows.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so Java serialization also needs the rankings list and its RankingSetCardGroupItem
 * elements to be serializable; the item class declares it.
 */
public class RankingSetCardGroup implements Serializable {
	private String cityId;
	private String firstCategoryId;
	private String groupId;
	private List<RankingSetCardGroupItem> rankings;
	private String secondCategoryId;
	private String title;
	public String getCityId() {
		return cityId;
	}
	public String getFirstCategoryId() {
		return firstCategoryId;
	}
	public String getGroupId() {
		return groupId;
	}
	public List<RankingSetCardGroupItem> getRankings() {
		return rankings;
	}
	public String getSecondCategoryId() {
		return secondCategoryId;
	}
	public String getTitle() {
		return title;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public void setFirstCategoryId(String firstCategoryId) {
		this.firstCategoryId = firstCategoryId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public void setRankings(List<RankingSetCardGroupItem> rankings) {
		this.rankings = rankings;
	}
	public void setSecondCategoryId(String secondCategoryId) {
		this.secondCategoryId = secondCategoryId;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
