/*
 * Wraps a single comment id string, set once by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class DeleteArticleCommentRequest {
    private String commentId;

    public DeleteArticleCommentRequest(String commentId) {
        this.commentId = commentId;
    }
}
