/*
 * Wraps one multi-ranking page view under pageInfo, returned as stored and possibly null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.MultiRankingPageView;

public class MultiRankingPageResponse
{

	private MultiRankingPageView pageInfo;

	public MultiRankingPageView getPageInfo()
	{
		return pageInfo;
	}

}
