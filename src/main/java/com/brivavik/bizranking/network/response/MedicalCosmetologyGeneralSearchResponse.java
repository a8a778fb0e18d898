/*
 * Holds one data page each of institution, project and ranking search results and reports whether
 * the search found nothing at all.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DataPage;
import com.brivavik.bizranking.network.bean.MedicalCosmetologyInstitutionSearchDisplayView;
import com.brivavik.bizranking.network.bean.MedicalCosmetologyProjectSearchDisplayView;
import com.brivavik.bizranking.network.bean.MedicalCosmetologyRankingSearchDisplayView;

public class MedicalCosmetologyGeneralSearchResponse
{

	private DataPage<MedicalCosmetologyInstitutionSearchDisplayView> institutionPage;

	private DataPage<MedicalCosmetologyProjectSearchDisplayView> projectPage;

	private DataPage<MedicalCosmetologyRankingSearchDisplayView> rankingPage;

	public DataPage<MedicalCosmetologyInstitutionSearchDisplayView> getInstitutionPage()
	{
		return institutionPage;
	}

	public DataPage<MedicalCosmetologyProjectSearchDisplayView> getProjectPage()
	{
		return projectPage;
	}

	public DataPage<MedicalCosmetologyRankingSearchDisplayView> getRankingPage()
	{
		return rankingPage;
	}

	/**
	 * True only when all three pages are null or report isEmpty; if, say, the project page holds
	 * results while the other two are null, it returns false.
	 */
	public boolean isEmpty()
	{

		if((rankingPage == null || rankingPage.isEmpty()) && (projectPage == null || projectPage.isEmpty()) && (institutionPage == null || institutionPage.isEmpty())) {
			return true;
		}
		return false;

	}

}
