/*
 * Groups rankings under one directory. getRankings does not return the field directly: it passes
 * the stored list through ListUtils.removeNullObject on every call.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class MiddleSchoolDirectoryView {
	private Integer directoryId;// 分类ID
	private String directoryTitle;// 分类名称
	private List<MiddleSchoolRankingView> rankings;// 排行榜列表

	public Integer getDirectoryId() {
		return directoryId;
	}

	public String getDirectoryTitle() {
		return directoryTitle;
	}

	public List<MiddleSchoolRankingView> getRankings() {
		return ListUtils.removeNullObject(rankings);
	}
}
