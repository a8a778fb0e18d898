/*
 * Carries one article id string, assigned once by the constructor.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class ListArticleRelatedContentRequest {
    private String articleId;

    public ListArticleRelatedContentRequest(String articleId) {
        this.articleId = articleId;
    }
}
