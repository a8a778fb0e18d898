/*
 * Wraps one goods id kept as a string, set only in the constructor.
 */
package com.brivavik.bizranking.network.request;

public class StringGoodsIdRequest {

    private String goodsId;

    public StringGoodsIdRequest(String goodsId) {
        this.goodsId = goodsId;
    }
}
