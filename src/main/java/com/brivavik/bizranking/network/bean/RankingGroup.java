/*
 * Names one group of rankings for a city: ids, a title and the SimpleTargetView rankings list,
 * each held as a plain field with getter and setter.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class RankingGroup {
	private String cityId;
	private String groupId;
	/**
	 * Kept by reference exactly as passed to the setter.
	 */
	private List<SimpleTargetView> rankings;
	private String title;

	public String getCityId() {
		return cityId;
	}

	public String getGroupId() {
		return groupId;
	}

	public List<SimpleTargetView> getRankings() {
		return rankings;
	}

	public String getTitle() {
		return title;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setRankings(List<SimpleTargetView> rankings) {
		this.rankings = rankings;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
