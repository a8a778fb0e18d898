/*
 * Holds a single string special topic id, fixed at construction.
 */
package com.brivavik.bizranking.network.request;

public class GetSpecialTopicByIdRequest {
    private String specialTopicId;

    public GetSpecialTopicByIdRequest(String specialTopicId) {
        this.specialTopicId = specialTopicId;
    }
}
