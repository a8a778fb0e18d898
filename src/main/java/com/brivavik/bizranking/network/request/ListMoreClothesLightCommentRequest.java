/*
 * Bundles an int currentId, free-text input, string category and brand ids, and page and size
 * paging; the constructor stores all six positionally, with the two int paging arguments last.
 */
package com.brivavik.bizranking.network.request;

public class ListMoreClothesLightCommentRequest {
    private int currentId;
    private String input;
    private String categoryId;
    private String brandId;
    private int page;
    private int size;

    public ListMoreClothesLightCommentRequest(int currentId, String input, String categoryId, String brandId, int page, int size) {
        this.currentId = currentId;
        this.input = input;
        this.categoryId = categoryId;
        this.brandId = brandId;
        this.page = page;
        this.size = size;
    }
}
