/*
 * Merges a SearchBean's filter values with an index, page, size and origin flags into one paged
 * search request.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.network.bean.SearchBean;

/**
 * 带查询条件及页码的搜索
 */
public class SearchWithParamsAndPageRequest {
    private String brandId;
    private String categoryId;
    private String input;
    private String necessaryWord;
    private Boolean needDomestic;
    private Double minPrice;
    private Double maxPrice;
    private String adCode;

    private Long index;
    //页码
    private Integer page;
    //单页大小
    private Integer size;
    //搜索记录类型
    private String searchRecordType;
    //是否是首页的搜索
    private Boolean isHomePage;


    /**
     * param must be non-null, because its getters run immediately. Note the argument order:
     * searchRecordType comes before isHomePage, the reverse of SearchBatchWithParamsRequest, so
     * callers switching between the two must reorder.
     */
    public SearchWithParamsAndPageRequest(SearchBean param, Long index, Integer page, Integer size, String searchRecordType, Boolean isHomePage) {
        this.brandId = param.getBrandId();
        this.categoryId = param.getCategoryId();
        this.input = param.getInput();
        this.necessaryWord = param.getNecessaryWord();
        this.needDomestic = param.getNeedDomestic();
        this.minPrice = param.getMinPrice();
        this.maxPrice = param.getMaxPrice();
        this.adCode = param.getAdCode();

        // Position and origin come from the caller. All of them are boxed, so any may be null.
        this.index = index;
        this.page = page;
        this.size = size;
        this.searchRecordType = searchRecordType;
        this.isHomePage = isHomePage;
    }
}
