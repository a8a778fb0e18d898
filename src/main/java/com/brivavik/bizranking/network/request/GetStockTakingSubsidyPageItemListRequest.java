/*
 * Asks for one page of items for a target within a category; the target id, category id, page and
 * size are boxed and fixed at construction.
 */
package com.brivavik.bizranking.network.request;

public class GetStockTakingSubsidyPageItemListRequest {
    private Integer targetId;
    private Integer categoryId;
    private Integer page;
    private Integer size;

    public GetStockTakingSubsidyPageItemListRequest(Integer targetId,Integer categoryId, Integer page, Integer size) {
        this.targetId = targetId;
        this.categoryId = categoryId;
        this.page = page;
        this.size = size;
    }
}
