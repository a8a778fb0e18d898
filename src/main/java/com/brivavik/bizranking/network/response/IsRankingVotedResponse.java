/*
 * Carries one primitive boolean, read through isVoted(), which stays false until setVoted(true) is
 * called.
 */
package com.brivavik.bizranking.network.response;

/**
 * 用户是否在榜单参赛过
 */

public class IsRankingVotedResponse {
    private boolean isVoted;

    public boolean isVoted() {
        return isVoted;
    }

    public void setVoted(boolean voted) {
        isVoted = voted;
    }
}
