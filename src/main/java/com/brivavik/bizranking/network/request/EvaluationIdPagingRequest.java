/*
 * Holds an evaluation id string with offset and limit for paging, all set in the constructor.
 */
package com.brivavik.bizranking.network.request;

public class EvaluationIdPagingRequest {
    private String evaluationId;
    private int offset;
    private int limit;

    public EvaluationIdPagingRequest(String evaluationId, int offset, int limit) {
        this.evaluationId = evaluationId;
        this.offset = offset;
        this.limit = limit;
    }
}
