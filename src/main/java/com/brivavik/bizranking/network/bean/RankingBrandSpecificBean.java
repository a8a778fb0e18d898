/*
 * Describes one brand's entry in a ranking: the brand, the ranking id, its tags and an int
 * sequence value, with plain accessors and no validation.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

public class RankingBrandSpecificBean implements Serializable{
	private Brand brand;
	private String rankingId;
	private List<RankingTag> rankingTags;
	/**
	 * Primitive int defaulting to 0; nothing here checks that it is unique or ordered.
	 */
	private int seq;

	public Brand getBrand() {
		return brand;
	}

	public String getRankingId() {
		return rankingId;
	}

	public List<RankingTag> getRankingTags() {
		return rankingTags;
	}

	public int getSeq() {
		return seq;
	}

	public void setBrand(Brand brand) {
		this.brand = brand;
	}

	public void setRankingId(String rankingId) {
		this.rankingId = rankingId;
	}

	public void setRankingTags(List<RankingTag> rankingTags) {
		this.rankingTags = rankingTags;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}
}
