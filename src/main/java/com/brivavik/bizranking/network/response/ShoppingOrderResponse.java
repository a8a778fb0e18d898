/*
 * Wraps one shopping order, which callers can both read and replace through its getter and setter.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ShoppingOrder;

public class ShoppingOrderResponse {

    private ShoppingOrder order;

    public ShoppingOrder getOrder() {
        return order;
    }

    public void setOrder(ShoppingOrder order) {
        this.order = order;
    }
}
