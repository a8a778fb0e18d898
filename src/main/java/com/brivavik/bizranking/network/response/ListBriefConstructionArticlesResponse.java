/*
 * Wraps decoration construction article views. On every call, the getter passes the stored list
 * through ListUtils.removeNullObject before returning it.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DecorationConstructionArticleView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

/**
 * 取列表时去除其中的空对象
 *
 */

public class ListBriefConstructionArticlesResponse {
    private List<DecorationConstructionArticleView>articles;

    public List<DecorationConstructionArticleView> getArticles() {
        return ListUtils.removeNullObject(articles);
    }
}
