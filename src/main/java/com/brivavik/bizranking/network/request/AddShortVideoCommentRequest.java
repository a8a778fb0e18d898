/*
 * Carries comment content for a short video by id, with the id of the comment it replies to; all
 * are set in the constructor.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class AddShortVideoCommentRequest {

    private String videoId;
    private String content;
    private String replyCommentId;

    public AddShortVideoCommentRequest(String videoId, String content, String replyCommentId) {
        this.videoId = videoId;
        this.content = content;
        this.replyCommentId = replyCommentId;
    }

}
