/*
 * Holds scenic-area rankings for a province page: per-city ranking views and a list of national
 * ranking items. Both getters return their lists as stored. isHaveNationalRanking is true only
 * when the national list is non-null and holds at least one item.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CityServiceScenicAreaRankingItemView;
import com.brivavik.bizranking.network.bean.CityServiceScenicAreaRankingView;

import java.util.List;

/**
 * 获取省级景区页返回
 */

public class GetProvinceScenicAreaPageResponse {
	
	/**
	 * 城市排行列表
	 */
	private List<CityServiceScenicAreaRankingView> cityRankings;

    /**
     * 全国排行板列表
     */
	private List<CityServiceScenicAreaRankingItemView> nationalRankingItems;

    /**
     * 城市排行列表
     */
	public List<CityServiceScenicAreaRankingView> getCityRankings() {
		return cityRankings;
	}

    /**
     * 全国排行板列表
     */
	public List<CityServiceScenicAreaRankingItemView> getNationalRankingItems() {
		return nationalRankingItems;
	}

    /**
     * 是否有全国排行榜
     */
	public boolean isHaveNationalRanking() {
		return (nationalRankingItems != null && !nationalRankingItems.isEmpty());
	}
}
