/*
 * Wraps one car ranking vote page view and returns it as stored, with no null check.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CarRankingVotePageView;

public class CarRankingVotePageViewResponse {

    private CarRankingVotePageView votePage;

    public CarRankingVotePageView getVotePage() {
        return votePage;
    }
}
