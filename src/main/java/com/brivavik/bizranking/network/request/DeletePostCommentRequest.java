/*
 * Carries the id of one comment, assigned once by the constructor.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class DeletePostCommentRequest {

    private String commentId;

    public DeletePostCommentRequest(String commentId) {
        this.commentId = commentId;
    }

}
