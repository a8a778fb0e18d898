/*
 * Getter-only: rankings has no setter, so only same-package code or reflection can fill it.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Ranking;

import java.util.List;

public class ListRankingByCategoryIdResponse {
    List<Ranking> rankings;

    public List<Ranking> getRankings() {
        return rankings;
    }
}
