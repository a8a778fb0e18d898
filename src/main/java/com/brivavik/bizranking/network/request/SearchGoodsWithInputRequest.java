/*
 * Carries search input, a sort type, a page and a page size, plus brand and category ids, for one
 * goods search.
 */
package com.brivavik.bizranking.network.request;

public class SearchGoodsWithInputRequest {

    private String input;
    private int sortType;
    private int page;
    private int size;
    private String brandId;
    private String categoryId;

    /**
     * The paging values come before the brand and category ids in the parameter order.
     */
    public SearchGoodsWithInputRequest(String input, int sortType, int page, int size, String brandId, String categoryId) {
        this.input = input;
        this.sortType = sortType;
        this.page = page;
        this.size = size;
        this.brandId = brandId;
        this.categoryId = categoryId;
    }
}
