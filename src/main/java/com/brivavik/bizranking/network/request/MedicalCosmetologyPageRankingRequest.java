package com.brivavik.bizranking.network.request;

public class MedicalCosmetologyPageRankingRequest {

    /**
     topLevelType
     string
     两级榜单的分类id

     cityCode
     string
     所选城市code

     offset
     integer
     偏移量

     limit
     integer
     */
    private String topLevelType;
    /**
     * The string topLevelType above and this city code are both stored as passed, nulls included.
     */
    private String cityCode;
    private int offset;
    private int limit;
    /**
     * Takes offset before limit, matching the field order.
     */
    public MedicalCosmetologyPageRankingRequest(String topLevelType, String cityCode, int offset, int limit) {
        this.topLevelType = topLevelType;
        this.cityCode = cityCode;
        this.offset = offset;
        this.limit = limit;
    }
}
