/*
 * Wraps the list of ShoppingAfterSale records for the user; the getter returns it unchanged, or
 * null if never set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ShoppingAfterSale;

import java.util.List;

/**
 * 用户已申请的售后响应
 */

public class ListMyAfterSaleResponse {

    public List<ShoppingAfterSale> getAfterSales() {
        return afterSales;
    }

    public void setAfterSales(List<ShoppingAfterSale> afterSales) {
        this.afterSales = afterSales;
    }

    private List<ShoppingAfterSale> afterSales;
}
