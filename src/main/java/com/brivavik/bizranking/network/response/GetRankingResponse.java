/*
 * Holds one Ranking behind a getter only; nothing in this class assigns it.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Ranking;

/**
 * 召集令响应
 */

public class GetRankingResponse {

    public Ranking getRanking() {
        return ranking;
    }

    private Ranking ranking;
}
