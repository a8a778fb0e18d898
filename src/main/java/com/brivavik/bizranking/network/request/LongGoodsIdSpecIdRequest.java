/*
 * Request body pairing a boxed goods id with a boxed spec id; either may be null.
 */
package com.brivavik.bizranking.network.request;

public class LongGoodsIdSpecIdRequest {

    private Long goodsId;
    private Long specId;

    public LongGoodsIdSpecIdRequest(Long goodsId, Long specId) {
        this.goodsId = goodsId;
        this.specId = specId;
    }
}
