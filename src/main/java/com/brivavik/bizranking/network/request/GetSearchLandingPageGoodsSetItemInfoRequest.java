/*
 * Identifies a goods set and a first-level catalogue by boxed ids, either of which may be null,
 * set once in the constructor.
 */
package com.brivavik.bizranking.network.request;

public class GetSearchLandingPageGoodsSetItemInfoRequest {
    private Integer goodsSetId;
    private Integer firstCatalogueId;

    public GetSearchLandingPageGoodsSetItemInfoRequest(Integer goodsSetId, Integer firstCatalogueId) {
        this.goodsSetId = goodsSetId;
        this.firstCatalogueId = firstCatalogueId;
    }
}
