/*
 * Holds a comment on a video page, where replyCommentId names the comment it answers; all values
 * are stored as given.
 */
package com.brivavik.bizranking.network.request;

public class AddVideoPageCommentRequest {

    private String content;
    private String replyCommentId;
    private String videoPageId;

    public AddVideoPageCommentRequest(String content, String replyCommentId, String videoPageId) {
        this.content = content;
        this.replyCommentId = replyCommentId;
        this.videoPageId = videoPageId;
    }

}
