/*
 * Carries the filters of one comparison goods search: input, a set of category ids, a brand, page
 * and size, a domestic flag, a required word and a price range. The boxed fields may stay null,
 * which the int page and size cannot.
 */
package com.brivavik.bizranking.network.request;

import java.util.Set;

public class SearchComparisonGoodsRequest {

    private String input;
    private Set<Integer> comparisonCategoryIds;
    private String brandId;
    private int page;
    private int size;
    private Boolean needDomestic;
    private String necessaryWord;
    private Double minPrice;
    private Double maxPrice;

    /**
     * The parameters list maxPrice before minPrice, the reverse of the field order, so a call
     * ending (…, 500.0, 100.0) stores a max of 500 and a min of 100.
     */
    public SearchComparisonGoodsRequest(String input,
                                        Set<Integer> comparisonCategoryIds,
                                        String brandId, int page,
                                        int size,
                                        Boolean needDomestic,
                                        String necessaryWord,
                                        Double maxPrice, Double minPrice) {
        this.input = input;
        this.comparisonCategoryIds = comparisonCategoryIds;
        this.brandId = brandId;
        this.page = page;
        this.size = size;
        this.needDomestic = needDomestic;
        this.necessaryWord = necessaryWord;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
    }
}
