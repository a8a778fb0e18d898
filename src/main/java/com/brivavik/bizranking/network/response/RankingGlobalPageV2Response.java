/*
 * Wraps one RankingGlobalPageV2 object rather than a list; the getter returns it by reference, or
 * null if it was never set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.RankingGlobalPageV2;

public class RankingGlobalPageV2Response {
    private RankingGlobalPageV2 globalPage;

    public RankingGlobalPageV2 getGlobalPage() {
        return globalPage;
    }

    public void setGlobalPage(RankingGlobalPageV2 globalPage) {
        this.globalPage = globalPage;
    }
}
