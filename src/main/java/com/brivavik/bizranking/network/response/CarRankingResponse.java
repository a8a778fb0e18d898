/*
 * Pairs a CarRanking with a statement string; both are exposed through getters only and returned
 * as stored.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CarRanking;

public class CarRankingResponse {
    private CarRanking ranking;
    private String statement;

    public CarRanking getRanking() {
        return ranking;
    }

    public String getStatement() {
        return statement;
    }
}
