/*
 * Wraps one RankingVotePage in votePage with a plain getter and setter; it reads null before any
 * set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.RankingVotePage;

/**
 * 取票页面响应
 */

public class GetRankingVotePageResponse {

    public RankingVotePage getVotePage() {
        return votePage;
    }

    public void setVotePage(RankingVotePage votePage) {
        this.votePage = votePage;
    }

    private RankingVotePage votePage;
}
