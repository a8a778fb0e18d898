/*
 * Wraps a single comment id string, set once by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class CommentIdRequest {
    private String commentId;

    public CommentIdRequest(String commentId) {
        this.commentId = commentId;
    }
}
