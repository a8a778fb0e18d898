/*
 * Holds the restaurant ranking list and the merchant total. getRestaurants passes its list through
 * ListUtils.removeNullObject on each call. getTotal returns the Integer as stored, so it can be
 * null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CityServiceRestaurantRankingView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

/**
 * 获取美食榜单返回
 */

public class GetRestaurantPageResponse {
	
	/**
	 * 综合榜单
	 */
	private List<CityServiceRestaurantRankingView> restaurants;

    /**
     * 商家总数
     */
	private Integer total;

    /**
     * 综合榜单
     */
	public List<CityServiceRestaurantRankingView> getRestaurants() {
		return ListUtils.removeNullObject(restaurants);
	}

    /**
     * 商家总数
     */
	public Integer getTotal() {
		return total;
	}
}
