/*
 * Holds warehouse type, group id, page and size as primitive ints, so none of them can be null,
 * for a paged recommended goods request.
 */
package com.brivavik.bizranking.network.request;

public class PageRecommendedGoodsItemRequest {
    private int warehouseType;
    private int groupId;
    private int page;
    private int size;

    public PageRecommendedGoodsItemRequest(int warehouseType, int groupId, int page, int size) {
        this.warehouseType = warehouseType;
        this.groupId = groupId;
        this.page = page;
        this.size = size;
    }
}
