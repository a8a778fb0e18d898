/*
 * Asks for one page of a target's items, with the target id, page number and page size fixed at
 * construction.
 */
package com.brivavik.bizranking.network.request;

public class GetStockTakingShopPageItemListRequest {
    private Integer targetId;
    private Integer page;
    private Integer size;

    public GetStockTakingShopPageItemListRequest(Integer targetId, Integer page, Integer size) {
        this.targetId = targetId;
        this.page = page;
        this.size = size;
    }
}
