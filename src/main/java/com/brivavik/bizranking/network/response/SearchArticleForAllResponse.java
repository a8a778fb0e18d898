/*
 * Holds only an articles list, with the same SimpleTargetView element type SearchAllResponse uses
 * for articles; null until set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SimpleTargetView;

import java.util.List;

public class SearchArticleForAllResponse {
    private List<SimpleTargetView> articles;

    public List<SimpleTargetView> getArticles() {
        return articles;
    }

    public void setArticles(List<SimpleTargetView> articles) {
        this.articles = articles;
    }
}
