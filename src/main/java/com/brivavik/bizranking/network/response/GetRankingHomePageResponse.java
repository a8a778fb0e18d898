/*
 * Pairs a ranking home info object with a stared flag; the flag is a primitive boolean, so false
 * unless set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.RankingHomeInfoView;

public class GetRankingHomePageResponse {

    private boolean stared;
    private RankingHomeInfoView rankingHomeInfo;

    public RankingHomeInfoView getRankingHomeInfo() {
        return rankingHomeInfo;
    }

    public boolean isStared() {
        return stared;
    }
}
