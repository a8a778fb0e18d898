/*
 * Carries two independent paged results, one of DecorationArticleDisplayView items and one of
 * DecorationCategoryIntelligenceDisplayView items; each getter returns its DataPage as stored,
 * with no null handling.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DataPage;
import com.brivavik.bizranking.network.bean.DecorationArticleDisplayView;
import com.brivavik.bizranking.network.bean.DecorationCategoryIntelligenceDisplayView;

public class DecorationGeneralSearchResponse {
    private DataPage<DecorationArticleDisplayView> articles;
    private DataPage<DecorationCategoryIntelligenceDisplayView> intelligences;

    public DataPage<DecorationArticleDisplayView> getArticles() {
        return articles;
    }

    public DataPage<DecorationCategoryIntelligenceDisplayView> getIntelligences() {
        return intelligences;
    }
}
