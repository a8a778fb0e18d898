/*
 * Read-only holder of an Article list; the getter returns the field itself, which is null if never
 * set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Article;

import java.util.List;

public class ArticleListResponse {

    private List<Article> articles;

    public List<Article> getArticles() {
        return articles;
    }
}
