/*
 * Same shape as ListMoreClothesLightCommentRequest but with a boxed Integer currentId that may be
 * null and an extra string viewType after size; with seven positional arguments, page and size
 * must not be swapped.
 */
package com.brivavik.bizranking.network.request;

public class ListMoreShortPostDetailRequest {
    private Integer currentId;
    private String input;
    private String categoryId;
    private String brandId;
    private int page;
    private int size;
    private String viewType;

    public ListMoreShortPostDetailRequest(Integer currentId, String input, String categoryId, String brandId, int page, int size, String viewType) {
        this.currentId = currentId;
        this.input = input;
        this.categoryId = categoryId;
        this.brandId = brandId;
        this.page = page;
        this.size = size;
        this.viewType = viewType;
    }
}
