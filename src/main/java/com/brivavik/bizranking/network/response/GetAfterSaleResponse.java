/*
 * Wraps one ShoppingAfterSale object in afterSale, with a plain getter and setter; the field is
 * null until set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ShoppingAfterSale;

public class GetAfterSaleResponse {
    private ShoppingAfterSale afterSale;

    public ShoppingAfterSale getAfterSale() {
        return afterSale;
    }

    public void setAfterSale(ShoppingAfterSale afterSale) {
        this.afterSale = afterSale;
    }
}
