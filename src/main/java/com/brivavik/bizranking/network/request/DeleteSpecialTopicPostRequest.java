/*
 * Carries the id of one post, assigned once by the constructor.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class DeleteSpecialTopicPostRequest {
    private String postId;

    public DeleteSpecialTopicPostRequest(String postId) {
        this.postId = postId;
    }
}
