/*
 * Holds one third category id string, fixed at construction.
 */
package com.brivavik.bizranking.network.request;

public class GetIntelligencePageRequest {
    private String thirdCategoryId;

    public GetIntelligencePageRequest(String thirdCategoryId) {
        this.thirdCategoryId = thirdCategoryId;
    }
}
