/*
 * Wraps one DiscountView stored as goodsItem, returned read-only as stored.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DiscountView;

public class DiscountViewGoodsItemResponse {
    private DiscountView goodsItem;

    public DiscountView getGoodsItem() {
        return goodsItem;
    }
}
