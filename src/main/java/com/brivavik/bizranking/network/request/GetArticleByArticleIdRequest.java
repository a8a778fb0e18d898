/*
 * Holds one article id as a string, set only in the constructor.
 */
package com.brivavik.bizranking.network.request;

public class GetArticleByArticleIdRequest {
    private String articleId;

    public GetArticleByArticleIdRequest(String articleId) {
        this.articleId = articleId;
    }
}
