/*
 * Holds one ranking shop event view and a list of related events, both returned as stored for a
 * detail page to show.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.RankingShopEventView;

import java.util.List;

/**
 * 获取榜单活动详情返回
 */
public class GetRankingShopEventDetailResponse {

	/*榜单活动详情*/
	private RankingShopEventView event;
	/*相关榜单活动列表*/
	private List<RankingShopEventView> relatedEvents;
	
	public RankingShopEventView getEvent() {
		return event;
	}
	
	public List<RankingShopEventView> getRelatedEvents() {
		return relatedEvents;
	}
	
}
