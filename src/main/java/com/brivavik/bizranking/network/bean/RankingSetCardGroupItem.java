/*
 * Describes one ranking inside a card group: id, title, summary, photo, read count, target type
 * and two lists of ranked entries, city globals and GlobalItem globals. All members are plain
 * getters and setters, so nothing here ties the lists to each other or to the counters.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

public class RankingSetCardGroupItem implements Serializable {
	private List<CityGlobal> cityGlobals;
	/**
	 * Stored separately from rankingGlobals and never recomputed, so it can differ from
	 * rankingGlobals.size() unless both setters are kept in step.
	 */
	private int globalSize;
	private String photoUrl;
	private List<GlobalItem> rankingGlobals;
	private String rankingId;
	/**
	 * A long, matching RankingGlobalPageV2 rather than the int in RankingGlobalPage.
	 */
	private long readCount;
	private String summary;
	private int targetType;
	private String title;
	public List<CityGlobal> getCityGlobals() {
		return cityGlobals;
	}
	public int getGlobalSize() {
		return globalSize;
	}
	public String getPhotoUrl() {
		return photoUrl;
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
	public int getTargetType() {
		return targetType;
	}
	public String getTitle() {
		return title;
	}
	public void setCityGlobals(List<CityGlobal> cityGlobals) {
		this.cityGlobals = cityGlobals;
	}
	public void setGlobalSize(int globalSize) {
		this.globalSize = globalSize;
	}
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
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
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}
	public void setTitle(String title) {
		this.title = title;
	}

}
