/*
 * Wraps one RankingGroup object; the setter stores the reference and the getter returns it, null
 * until set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.RankingGroup;

public class RankingGroupResponse {
    private RankingGroup rankingGroup;

    public RankingGroup getRankingGroup() {
        return rankingGroup;
    }

    public void setRankingGroup(RankingGroup rankingGroup) {
        this.rankingGroup = rankingGroup;
    }
}
