/*
 * Holds middle school sub-ranking items as a list that the getter returns as stored, without
 * filtering.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.MiddleSchoolSubRankingGlobalView;

import java.util.List;

public class MiddleSchoolSubRankingGlobalViewListResponse
{

	private List<MiddleSchoolSubRankingGlobalView> subRankingItems;

	public List<MiddleSchoolSubRankingGlobalView> getSubRankingItems()
	{
		return subRankingItems;
	}

}
