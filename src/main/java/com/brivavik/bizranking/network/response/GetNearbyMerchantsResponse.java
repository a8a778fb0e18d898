/*
 * Carries three lists of nearby merchants: restaurants, hotels and recreation. Each getter returns
 * its list exactly as stored. The isExist checks treat a null list and an empty list alike as
 * absent, and isExistMerchants combines them to tell whether any category has at least one entry.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CityServiceNearbyHotelView;
import com.brivavik.bizranking.network.bean.CityServiceNearbyRecreationView;
import com.brivavik.bizranking.network.bean.CityServiceNearbyRestaurantView;

import java.util.List;

/**
 * 获取附近商家返回
 */

public class GetNearbyMerchantsResponse {

    /**附近的美食商家列表*/
    private List<CityServiceNearbyRestaurantView> restaurants;
    /**附近的酒店商家列表*/
    private List<CityServiceNearbyHotelView> hotels;
    /**附近的休闲娱乐商家列表*/
    private List<CityServiceNearbyRecreationView> recreations;
    
    public List<CityServiceNearbyHotelView> getHotels() {
		return hotels;
	}

	public List<CityServiceNearbyRecreationView> getRecreations() {
		return recreations;
	}

	public List<CityServiceNearbyRestaurantView> getRestaurants() {
		return restaurants;
	}

	/**
     * @return 是否存在酒店商家列表
     */
	public boolean isExistHotels() {
		return ( hotels != null && hotels.size() > 0 );
	}
    
    /**
     * @return 是否存在商家
     */
    public boolean isExistMerchants() {
    	// Checks restaurants, then hotels, then recreation, and stops at the first true. For
    	// example, empty restaurants with 2 hotels returns true without checking recreations.
    	return ( isExistRestaurants() || isExistHotels() || isExistRecreations());
    }
    
    /**
     * @return 是否存在休闲娱乐商家列表
     */
    public boolean isExistRecreations() {
    	return ( recreations != null && recreations.size() > 0 );
    }
    
	/**
	 * @return 是否存在美食商家列表
	 */
	public boolean isExistRestaurants() {
		return ( restaurants != null && restaurants.size() > 0 );
	}
	
}
