/*
 * Holds the cart as a map from string keys to lists of OrderSku; the map is stored and returned as
 * given, with no copying.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.OrderSku;

import java.util.List;
import java.util.Map;

public class GetMyShoppingCartResponse {

    private Map<String, List<OrderSku>> cart;

    public Map<String, List<OrderSku>> getCart() {
        return cart;
    }

    public void setCart(Map<String, List<OrderSku>> cart) {
        this.cart = cart;
    }
}
