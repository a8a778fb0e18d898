/*
 * Wraps a single int restaurant id, assigned once in the constructor.
 */
package com.brivavik.bizranking.network.request;

public class IntRestaurantIdRequest {
	private int restaurantId;

	public IntRestaurantIdRequest(int restaurantId) {
		this.restaurantId = restaurantId;
	}
}
