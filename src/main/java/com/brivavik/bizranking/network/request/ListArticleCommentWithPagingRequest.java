/*
 * Pages comments of one article identified by a string id; the arguments come as id, then limit,
 * then offset.
 */
package com.brivavik.bizranking.network.request;

public class ListArticleCommentWithPagingRequest {
    private String articleId;
    private int limit;
    private int offset;

    public ListArticleCommentWithPagingRequest(String articleId, int limit, int offset) {
        this.articleId = articleId;
        this.limit = limit;
        this.offset = offset;
    }
}
