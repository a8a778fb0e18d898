/*
 * Request that identifies goods either by goodsId alone or by user type, spu and sku.
 */
package com.brivavik.bizranking.network.request;

public class GetSpecInfoByGoodsInfoRequest {

    private Integer userType;
    private String spuId;
    private String skuId;
    private Long goodsId;

    /**
     * Each constructor fills only its own fields; the others remain null.
     */
    public GetSpecInfoByGoodsInfoRequest(Long goodsId) {
        this.goodsId = goodsId;
    }

    public GetSpecInfoByGoodsInfoRequest(Integer userType, String spu, String skuId) {
        this.userType = userType;
        this.spuId = spu;
        this.skuId = skuId;
    }
}
