/*
 * Carries search input, a set of comparison category ids, a page and a page size for one brand
 * search request.
 */
package com.brivavik.bizranking.network.request;

import java.util.Set;

public class SearchComparisonGoodsBrandRequest {

    private String input;
    private Set<Integer> comparisonCategoryIds;
    private int page;
    private int size;

    public SearchComparisonGoodsBrandRequest(String input, Set<Integer> comparisonCategoryIds, int page, int size) {
        this.input = input;
        // The set is stored by reference, so changes the caller makes to it later show up here.
        this.comparisonCategoryIds = comparisonCategoryIds;
        this.page = page;
        this.size = size;
    }
}
