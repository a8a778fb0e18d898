/*
 * Read-only holder of OrderSku items, returned by reference through its only getter.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.OrderSku;

import java.util.List;

public class ListOrderSkusResponse {

    private List<OrderSku> orderSkus;

    public List<OrderSku> getOrderSkus() {
        return orderSkus;
    }
}
