/*
 * Holds a comment on an article, where replyCommentId names the comment it answers; all three
 * values are stored as given.
 */
package com.brivavik.bizranking.network.request;

public class AddArticleCommentRequest {

    private String articleId;
    private String content;
    private String replyCommentId;

    public AddArticleCommentRequest(String articleId, String content, String replyCommentId) {
        this.articleId = articleId;
        this.content = content;
        this.replyCommentId = replyCommentId;
    }

}
