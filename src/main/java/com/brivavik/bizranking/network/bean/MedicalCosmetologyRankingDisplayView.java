/*
 * Ranking summary for display: city, photo, slogan, title and a list of institution display items,
 * with cityId and rankingId kept as nullable Integers that the getters return without defaulting.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class MedicalCosmetologyRankingDisplayView {
	private Integer cityId;
	private String cityName;
	private List<MedicalCosmetologyInstitutionDisplayView> items;
	private String photoUrl;
	private Integer rankingId;
	private String slogan;
	private String title;

	public Integer getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	/**
	 * Unlike MedicalCosmetologySubRankingView.getItems, this routes the list through
	 * ListUtils.removeNullObject on each call.
	 */
	public List<MedicalCosmetologyInstitutionDisplayView> getItems() {
		return ListUtils.removeNullObject(items);
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public Integer getRankingId() {
		return rankingId;
	}

	public String getSlogan() {
		return slogan;
	}

	public String getTitle() {
		return title;
	}

}
