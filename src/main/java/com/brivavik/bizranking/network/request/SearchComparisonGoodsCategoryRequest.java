package com.brivavik.bizranking.network.request;

public class SearchComparisonGoodsCategoryRequest {

    private String input;
    private int page;
    private int size;

    /**
     * Page and size are stored as given, with no bounds check.
     */
    public SearchComparisonGoodsCategoryRequest(String input, int page, int size) {
        this.input = input;
        this.page = page;
        this.size = size;
    }
}
