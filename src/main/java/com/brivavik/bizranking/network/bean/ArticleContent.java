/*
 * Pairs an article content id with its content string; both are read-only here.
 */
package com.brivavik.bizranking.network.bean;

public class ArticleContent {

    private String articleContentId;
    private String content;

    public String getArticleContentId() {
        return articleContentId;
    }

    public String getContent() {
        return content;
    }
}
