/*
 * Wraps one RankingWikiPage in wikiPage; the getter returns exactly what the setter stored, or
 * null if never set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.RankingWikiPage;

/**
 * 资料维基首页响应
 */

public class GetRankingWikiPageResponse {

    public RankingWikiPage getWikiPage() {
        return wikiPage;
    }

    public void setWikiPage(RankingWikiPage wikiPage) {
        this.wikiPage = wikiPage;
    }

    private RankingWikiPage wikiPage;
}
