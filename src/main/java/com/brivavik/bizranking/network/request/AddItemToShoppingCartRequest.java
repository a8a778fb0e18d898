/*
 * Pairs a platform type number with one RequestOrderSku for adding an item to the shopping cart.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.network.bean.RequestOrderSku;

public class AddItemToShoppingCartRequest {
	private int platformType;
	private RequestOrderSku requestOrderSku;

	public AddItemToShoppingCartRequest(int platformType, RequestOrderSku requestOrderSku) {
		this.platformType = platformType;
		this.requestOrderSku = requestOrderSku;
	}

}
