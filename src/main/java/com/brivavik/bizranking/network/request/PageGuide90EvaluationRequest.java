/*
 * Paging request with boxed offset and limit plus topEvaluationType and topEvaluationId strings;
 * all four may be null because none are primitives.
 */
package com.brivavik.bizranking.network.request;

public class PageGuide90EvaluationRequest {

    private Integer offset;
    private Integer limit;
    private String topEvaluationType;
    private String topEvaluationId;

    public PageGuide90EvaluationRequest(Integer offset, Integer limit, String topEvaluationType,
                                        String topEvaluationId) {
        this.offset = offset;
        this.limit = limit;
        this.topEvaluationType = topEvaluationType;
        this.topEvaluationId = topEvaluationId;
    }
}
