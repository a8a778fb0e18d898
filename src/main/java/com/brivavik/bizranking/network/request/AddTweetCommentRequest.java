/*
 * Carries comment content for a tweet by id, with the id of the user the comment replies to.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class AddTweetCommentRequest {
    private String tweetId;
    private String content;
    private String replyUserId;

    public AddTweetCommentRequest(String tweetId, String content, String replyUserId) {
        this.tweetId = tweetId;
        this.content = content;
        this.replyUserId = replyUserId;
    }
}
