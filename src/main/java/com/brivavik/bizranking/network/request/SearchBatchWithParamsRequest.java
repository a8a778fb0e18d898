/*
 * Combines the filter values held in a SearchBean with batch-and-page position and origin flags
 * into one search request.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.network.bean.SearchBean;

/**
 * 带查询条件及批次的搜索
 */
public class SearchBatchWithParamsRequest {
    /**
     * Filled from the SearchBean like the seven fields below it; it takes no value from the caller
     * directly.
     */
    private String categoryId;
    //品牌Id
    private String brandId;
    //关键词
    private String input;
    //必须包含的词
    private String necessaryWord;
    private Boolean needDomestic;
    //最低价格
    private Double minPrice;
    //最高价格
    private Double maxPrice;
    private String adCode;

    //批次索引
    private Long batchIndex;
    //页码
    private Integer page;
    //单页大小
    private Integer size;
    //标注此搜索是否是首页发起的
    private Boolean isHomePage;
    //搜索记录类型
    private String searchRecordType;

    /**
     * param must be non-null because its getters are called straight away. The eight filter values
     * are read once here, so later changes to the bean do not reach this request.
     */
    public SearchBatchWithParamsRequest(SearchBean param, Long batchIndex, Integer page, Integer size, Boolean isHomePage, String searchRecordType) {
        this.categoryId = param.getCategoryId();
        this.brandId = param.getBrandId();
        this.input = param.getInput();
        this.necessaryWord = param.getNecessaryWord();
        this.needDomestic = param.getNeedDomestic();
        this.minPrice = param.getMinPrice();
        this.maxPrice = param.getMaxPrice();
        this.adCode = param.getAdCode();

        // Paging and origin come from the caller rather than the bean; all of them are boxed, so
        // any may be null.
        this.batchIndex = batchIndex;
        this.page = page;
        this.size = size;
        this.isHomePage = isHomePage;
        this.searchRecordType = searchRecordType;
    }
}
