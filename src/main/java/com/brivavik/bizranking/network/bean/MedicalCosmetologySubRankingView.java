/*
 * Serializable sub-ranking with id, title and its institution display items.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

public class MedicalCosmetologySubRankingView implements Serializable {
	private int subRankingId;
	private String subRankingTitle;
	private List<MedicalCosmetologyInstitutionDisplayView> items;

	/**
	 * Returns the stored list without the ListUtils.removeNullObject pass that
	 * MedicalCosmetologyRankingDisplayView.getItems applies.
	 */
	public List<MedicalCosmetologyInstitutionDisplayView> getItems() {
		return items;
	}

	public int getSubRankingId() {
		return subRankingId;
	}

	public String getSubRankingTitle() {
		return subRankingTitle;
	}
}
