/*
 * Wraps a single recommend id, set once in the constructor.
 */
package com.brivavik.bizranking.network.request;

public class RecommendIdRequest {

    private String recommendId;

    public RecommendIdRequest(String recommendId) {
        this.recommendId = recommendId;
    }
}
