/*
 * Holds one int article id; GetArticleByArticleIdRequest takes the id as a string instead.
 */
package com.brivavik.bizranking.network.request;

public class GetArticleByIdRequest {
    private int articleId;

    public GetArticleByIdRequest(int articleId) {
        this.articleId = articleId;
    }
}
