/*
 * Serializable sub-ranking entry, so a MiddleSchoolRankingView holding a list of them can be
 * serialized; its boxed fields may be null.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class MiddleSchoolSubRankingView implements Serializable {
	private Integer subRankingId;
	private String title;
	private Integer rankingId;

	public Integer getRankingId() {
		return rankingId;
	}

	public Integer getSubRankingId() {
		return subRankingId;
	}

	public String getTitle() {
		return title;
	}

}
