/*
 * Paged keyword search request that also carries a platform type code and a sort type.
 */
package com.brivavik.bizranking.network.request;

/**
 * 按关键词分页搜索商品，model为设备型号
 */
public class SearchSpuRequest {

    private String input;
    private int platformType;
    /**
     * This is a boxed Integer, so it alone can be null. Every other number here is a primitive
     * that always has a value.
     */
    private Integer sortType;
    private int offset;
    private int limit;
    private String model;

    public SearchSpuRequest(String input, int platformType, Integer sortType, int offset, int limit, String model) {
        this.input = input;
        this.platformType = platformType;
        this.sortType = sortType;
        this.offset = offset;
        this.limit = limit;
        this.model = model;
    }
}
