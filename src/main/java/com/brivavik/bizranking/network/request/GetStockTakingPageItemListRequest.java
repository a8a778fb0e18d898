/*
 * Asks for one page of items for a target given by id and type, with page and size fixed at
 * construction. categoryId is annotated @Nullable, so a caller may pass null to leave the category
 * out.
 */
package com.brivavik.bizranking.network.request;

import androidx.annotation.Nullable;

public class GetStockTakingPageItemListRequest {
    private Integer targetId;
    private Integer targetType;
    private Integer categoryId;
    private Integer page;
    private Integer size;

    public GetStockTakingPageItemListRequest(Integer targetId, Integer targetType, @Nullable Integer categoryId, Integer page, Integer size) {
        this.targetId = targetId;
        this.targetType = targetType;
        this.categoryId = categoryId;
        this.page = page;
        this.size = size;
    }
}
