/*
 * Wraps one DiscountView named goods; the getter returns it unchanged, possibly null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DiscountView;

public class SearchGoodsOnPlatformsResponse {

    private DiscountView goods;

    public DiscountView getGoods() {
        return goods;
    }


}
