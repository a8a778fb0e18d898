/*
 * Ranking search result with city id, ranking id, photo URL and title; the int ids read 0 when
 * unset.
 */
package com.brivavik.bizranking.network.bean;

public class MedicalCosmetologyRankingSearchDisplayView {
	private int cityId;
	private String photoUrl;
	private int rankingId;
	private String title;

	public int getCityId() {
		return cityId;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public int getRankingId() {
		return rankingId;
	}

	public String getTitle() {
		return title;
	}
}
