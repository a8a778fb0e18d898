/*
 * Holds one article content id string, stored as given in the constructor and not changed
 * afterwards.
 */
package com.brivavik.bizranking.network.request;

public class GetArticleContentByArticleContentIdRequest {
    private String articleContentId;

    public GetArticleContentByArticleContentIdRequest(String articleContentId) {
        this.articleContentId = articleContentId;
    }
}
