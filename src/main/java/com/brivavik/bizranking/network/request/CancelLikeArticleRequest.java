/*
 * Carries the id of one article, assigned once by the constructor.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class CancelLikeArticleRequest {

    private String articleId;

    public CancelLikeArticleRequest(String articleId) {
        this.articleId = articleId;
    }

}
