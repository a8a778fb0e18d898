/*
 * Wraps one medical cosmetology ranking view, returned as stored and possibly null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.MedicalCosmetologyRankingView;

public class MedicalCosmetologyRankingViewResponse
{

	private MedicalCosmetologyRankingView ranking;

	public MedicalCosmetologyRankingView getRanking()
	{
		return ranking;
	}
}
