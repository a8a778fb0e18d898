/*
 * Wraps one RankingSetCard object; the stored reference is returned as is, and is null until the
 * setter has run.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.RankingSetCard;

public class RankingSetCardResponse {
    private RankingSetCard rankingSetCard;

    public RankingSetCard getRankingSetCard() {
        return rankingSetCard;
    }

    public void setRankingSetCard(RankingSetCard rankingSetCard) {
        this.rankingSetCard = rankingSetCard;
    }
}
