/*
 * Wraps one medicine ranking, returned as stored and possibly null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.MedicineRanking;

public class MedicineRankingResponse
{

	private MedicineRanking ranking;

	public MedicineRanking getRanking()
	{
		return ranking;
	}

}
