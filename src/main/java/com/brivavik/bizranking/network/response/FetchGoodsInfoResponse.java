/*
 * Wraps one fetched goods info object, returned unchanged and possibly null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.FetchedGoodsInfo;

public class FetchGoodsInfoResponse {

    private FetchedGoodsInfo goods;

    public FetchedGoodsInfo getGoods() {
        return goods;
    }
}
