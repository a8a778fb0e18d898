/*
 * Wraps one article content object that can be read and replaced through its getter and setter; it
 * stays null until something sets it.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ArticleContent;

public class
GetArticleContentResponse {
    private ArticleContent articleContent;

    public ArticleContent getArticleContent() {
        return articleContent;
    }

    public void setArticleContent(ArticleContent articleContent) {
        this.articleContent = articleContent;
    }
}
