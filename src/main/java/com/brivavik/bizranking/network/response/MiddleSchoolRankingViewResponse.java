/*
 * Wraps one middle school ranking view, returned as stored and possibly null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.MiddleSchoolRankingView;

public class MiddleSchoolRankingViewResponse
{

	private MiddleSchoolRankingView ranking;

	public MiddleSchoolRankingView getRanking()
	{
		return ranking;
	}

}
