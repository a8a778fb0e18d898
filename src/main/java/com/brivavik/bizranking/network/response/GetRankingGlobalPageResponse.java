/*
 * Wraps a single RankingGlobalPage in globalPage; the getter returns null until setGlobalPage
 * assigns a value.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.RankingGlobalPage;

/**
 * 大搜罗榜单首页响应
 */

public class GetRankingGlobalPageResponse {

    public RankingGlobalPage getGlobalPage() {
        return globalPage;
    }

    public void setGlobalPage(RankingGlobalPage globalPage) {
        this.globalPage = globalPage;
    }

    private RankingGlobalPage globalPage;
}
