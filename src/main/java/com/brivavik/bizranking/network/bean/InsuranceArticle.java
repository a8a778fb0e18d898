/*
 * Holds one insurance article as an id, a title and a content string, with getters only and no
 * defaults.
 */
package com.brivavik.bizranking.network.bean;

public class InsuranceArticle {
    private Integer articleId;
    private String content;
    private String title;

    public Integer getArticleId() {
        return articleId;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }
}
