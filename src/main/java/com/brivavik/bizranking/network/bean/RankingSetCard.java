/*
 * Describes a ranking set card: an id, title, numeric target type, creation time and the groups
 * that make up the card, each a plain field with getter and setter.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class RankingSetCard {
	private long createTime;
	/**
	 * Unlike RankingSetCard itself, each RankingSetCardGroup is Serializable; the list reference
	 * is stored as given.
	 */
	private List<RankingSetCardGroup> groups;
	private String setId;
	private int targetType;
	private String title;
	public long getCreateTime() {
		return createTime;
	}
	public List<RankingSetCardGroup> getGroups() {
		return groups;
	}
	public String getSetId() {
		return setId;
	}
	public int getTargetType() {
		return targetType;
	}
	public String getTitle() {
		return title;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public void setGroups(List<RankingSetCardGroup> groups) {
		this.groups = groups;
	}
	public void setSetId(String setId) {
		this.setId = setId;
	}
	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
