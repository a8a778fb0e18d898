/*
 * Carries search input, a page, a page size and a ranking category id for one request; the
 * constructor takes the category id last and stores each value as passed.
 */
package com.brivavik.bizranking.network.request;

public class SearchComparisonGoodsBrandByCategoryIdRequest {

    private String input;
    private int page;
    private int size;
    private String rankingCategoryId;

    public SearchComparisonGoodsBrandByCategoryIdRequest(String input, int page, int size, String rankingCategoryId) {
        this.input = input;
        this.page = page;
        this.size = size;
        this.rankingCategoryId = rankingCategoryId;
    }
}
