/*
 * Pairs a CustomRankingPage with a RankingGlobalPage. The two fields are independent, each set and
 * read on its own, and either may be null when never set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CustomRankingPage;
import com.brivavik.bizranking.network.bean.RankingGlobalPage;

public class GetCustomRankingPageResponse {

    private CustomRankingPage customRankingPage;
    /**
     * The field name globalPage matches its accessors, not the RankingGlobalPage type name.
     */
    private RankingGlobalPage globalPage;

    public CustomRankingPage getCustomRankingPage() {
        return customRankingPage;
    }

    public RankingGlobalPage getGlobalPage() {
        return globalPage;
    }

    public void setCustomRankingPage(CustomRankingPage customRankingPage) {
        this.customRankingPage = customRankingPage;
    }

    public void setGlobalPage(RankingGlobalPage globalPage) {
        this.globalPage = globalPage;
    }
}
