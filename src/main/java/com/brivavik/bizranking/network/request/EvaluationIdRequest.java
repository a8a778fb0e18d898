/*
 * Wraps a single evaluation id string, set once by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class EvaluationIdRequest {
    private String evaluationId;

    public EvaluationIdRequest(String evaluationId) {
        this.evaluationId = evaluationId;
    }
}
