/*
 * Carries the id of one article to like, assigned once by the constructor.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class LikeArticleRequest {

    private String articleId;

    public LikeArticleRequest(String articleId) {
        this.articleId = articleId;
    }

}
