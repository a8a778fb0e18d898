/*
 * Wraps a single goods discount view.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DiscountView;

public class GoodsDiscountViewResponse {
    private DiscountView goods;

    public DiscountView getGoods() {
        return goods;
    }
}
