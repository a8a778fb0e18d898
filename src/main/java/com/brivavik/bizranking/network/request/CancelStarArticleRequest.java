/*
 * Carries one article id; the class has no getters or setters.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class CancelStarArticleRequest {

    private String articleId;

    public CancelStarArticleRequest(String articleId) {
        this.articleId = articleId;
    }

}
