/*
 * Paging request using pageNo and pageSize, in that order, plus the long material id as the last
 * argument.
 */
package com.brivavik.bizranking.network.request;

public class ListRecommendedMaterialRequest {

    private int pageNo;
    private int pageSize;
    private long materialId;

    public ListRecommendedMaterialRequest(int pageNo, int pageSize, long materialId) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.materialId = materialId;
    }
}
