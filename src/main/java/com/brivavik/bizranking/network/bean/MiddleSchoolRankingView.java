/*
 * Describes one ranking list with its directory, city, read count, publish times and sub-rankings.
 * Sub-rankings are passed through ListUtils.removeNullObject on each read. The stared flag is the
 * only field with a setter, so it can be changed on the client after loading. The class and its
 * sub-ranking type are Serializable.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.ListUtils;

import java.io.Serializable;
import java.util.List;

public class MiddleSchoolRankingView implements Serializable {
	private Integer rankingId;
	private String title;// 排行榜名
	private String recommendRule;// 推荐规则
	private String photoUrl;// 照片
	private String guideCity;// 榜单城市
	private Long createTime;// 创建时间
	private int readCount;
	private long lastPublishTime;
	private String directoryTitle;
	private String directoryDisplayTitle;
	private Integer directoryId;// 分类ID
	private List<MiddleSchoolSubRankingView> subRankings;
	private boolean stared;

	public Long getCreateTime() {
		return createTime;
	}
	
	public String getDirectoryDisplayTitle() {
		return directoryDisplayTitle;
	}

	public Integer getDirectoryId() {
		return directoryId;
	}

	public String getDirectoryTitle() {
		return directoryTitle;
	}

	public String getGuideCity() {
		return guideCity;
	}

	/**
	 * Integer form of rankingId with null read as 0. getRankingId keeps the raw, possibly null
	 * value.
	 */
	public int getIntRankingId() {
		return rankingId == null ? 0 : rankingId;
	}

	public long getLastPublishTime() {
		return lastPublishTime;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public Integer getRankingId() {
		return rankingId;
	}

	public int getReadCount() {
		return readCount;
	}

	public String getRecommendRule() {
		return recommendRule;
	}

	/**
	 * Computed on every call from the stored list rather than cached.
	 */
	public List<MiddleSchoolSubRankingView> getSubRankings() {
		return ListUtils.removeNullObject(subRankings);
	}

	public String getTitle() {
		return title;
	}

	public boolean isStared() {
		return stared;
	}

	/**
	 * The only mutator, so the star state can be flipped without rebuilding the object.
	 */
	public void setStared(boolean stared) {
		this.stared = stared;
	}

}
