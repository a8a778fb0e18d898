/*
 * Wraps a single post id, set once in the constructor.
 */
package com.brivavik.bizranking.network.request;

public class PostIdRequest {

    private String postId;

    public PostIdRequest(String postId) {
        this.postId = postId;
    }
}
