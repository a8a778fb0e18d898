/*
 * Holds the recreation ranking list and the merchant total. getRecreations passes its list through
 * ListUtils.removeNullObject on each call. getTotal returns the Integer as stored, so it can be
 * null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CityServiceRecreationRankingView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

/**
 * 获取休闲娱乐榜单返回
 */

public class GetRecreationPageResponse {
	
	/**
	 * 综合榜单
	 */
	private List<CityServiceRecreationRankingView> recreations;

    /**
     * 商家总数
     */
	private Integer total;

    /**
     * 综合榜单
     */
	public List<CityServiceRecreationRankingView> getRecreations() {
		return ListUtils.removeNullObject(recreations);
	}

    /**
     * 商家总数
     */
	public Integer getTotal() {
		return total;
	}
}
