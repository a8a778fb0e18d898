/*
 * Wraps a single page of ranking search display views; the same page type is one of the three held
 * by MedicalCosmetologyGeneralSearchResponse.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DataPage;
import com.brivavik.bizranking.network.bean.MedicalCosmetologyRankingSearchDisplayView;

public class MedicalCosmetologyRankingSearchDisplayViewDataPageResponse
{

	private DataPage<MedicalCosmetologyRankingSearchDisplayView> rankingPage;

	public DataPage<MedicalCosmetologyRankingSearchDisplayView> getRankingPage()
	{
		return rankingPage;
	}

}
