/*
 * Pairs a scene with a category id and a paging window; the constructor arguments follow the field
 * order, scene first and limit last.
 */
package com.brivavik.bizranking.network.request;

public class ListRecommendedSaleDiscountWithCategoriesRequest {
    private String scene;
    private String categoryId;
    private int offset;
    private int limit;

    public ListRecommendedSaleDiscountWithCategoriesRequest(String scene, String categoryId, int offset, int limit) {
        this.scene = scene;
        this.categoryId = categoryId;
        this.offset = offset;
        this.limit = limit;
    }
}
