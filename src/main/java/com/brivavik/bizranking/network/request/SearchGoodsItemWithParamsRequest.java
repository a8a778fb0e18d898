/*
 * Carries one goods search: input, brand and category ids, sort type, page, size, a required word,
 * a domestic flag and a price range.
 */
package com.brivavik.bizranking.network.request;

public class SearchGoodsItemWithParamsRequest {

    private String input;
    private String brandId;
    private String categoryId;
    private int sortType;
    private int page;
    private int size;
    private String necessaryWord;
    /**
     * The flag and the prices are boxed, so they may be null, unlike sortType, page and size.
     */
    private Boolean needDomestic;
    private Double minPrice;
    private Double maxPrice;

    /**
     * Here minPrice comes before maxPrice, matching the field order, unlike the comparison goods
     * search request.
     */
    public SearchGoodsItemWithParamsRequest(String input, String brandId, String categoryId, int sortType, int page,
                                            int size, String necessaryWord, Boolean needDomestic, Double minPrice, Double maxPrice) {
        this.input = input;
        this.brandId = brandId;
        this.categoryId = categoryId;
        this.sortType = sortType;
        this.page = page;
        this.size = size;
        this.necessaryWord = necessaryWord;
        this.needDomestic = needDomestic;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
    }
}
