/*
 * Pages evaluations under a second category by limit and offset rather than page numbers, and also
 * carries a top evaluation type and id.
 */
package com.brivavik.bizranking.network.request;

public class PageMultiEvaluationBySecondCategoryIdRequest {
    private String secondCategoryId;
    /**
     * The constructor takes limit before offset, so swapping the arguments silently changes
     * paging.
     */
    private int limit;
    private int offset;
    private String topEvaluationType;
    private String topEvaluationId;

    public PageMultiEvaluationBySecondCategoryIdRequest(String secondCategoryId, int limit, int offset, String topEvaluationType, String topEvaluationId) {
        this.secondCategoryId = secondCategoryId;
        this.limit = limit;
        this.offset = offset;
        this.topEvaluationType = topEvaluationType;
        this.topEvaluationId = topEvaluationId;
    }
}
