/*
 * Carries a post id, the id of the comment being replied to and the comment text, all set once in
 * the constructor.
 */
package com.brivavik.bizranking.network.request;

public class AddPostCommentRequest {

    private String postId;
    private String replyCommentId;
    private String content;

    public AddPostCommentRequest(String postId, String replyCommentId, String content) {
        this.postId = postId;
        this.replyCommentId = replyCommentId;
        this.content = content;
    }
}
