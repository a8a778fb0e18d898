/*
 * Wraps a single Article, readable through one getter and not set here.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Article;

public class GetArticleResponse {

    private Article article;

    public Article getArticle() {
        return article;
    }
}
