/*
 * Paged goods query filtered by text input, category id, brand id and a float price range.
 */
package com.brivavik.bizranking.network.request;

public class PageClothesKnockDownGoodsRequest {

    private String input;
    private String categoryId;
    private String brandId;
    private float minPrice;
    private float maxPrice;
    private int page;
    private int size;

    /**
     * The price bounds come first in the constructor though declared after the strings; page and
     * size close the list.
     */
    public PageClothesKnockDownGoodsRequest(float minPrice, float maxPrice, String input, String categoryId, String brandId, int page, int size) {
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.input = input;
        this.categoryId = categoryId;
        this.brandId = brandId;
        this.page = page;
        this.size = size;
    }
}
