/*
 * Holds a list of ranking display views and returns it through ListUtils.removeNullObject on each
 * call to getRankings.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.MedicalCosmetologyRankingDisplayView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class MedicalCosmetologyPageRankingResponse
{

	private List<MedicalCosmetologyRankingDisplayView> rankings;

	public List<MedicalCosmetologyRankingDisplayView> getRankings()
	{
		return ListUtils.removeNullObject(rankings);
	}

}
