/*
 * Holds a user's subordinates together with the cumulative invite reward and the reward
 * percentage, each exposed through plain getters and setters.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.User;

import java.util.List;

public class ListSubordinateResponse {

    private int cumulativeInviteReward;

    /**
     * Kept as a String, so the value is handed back exactly as set and is never parsed here.
     */
    private String rewardPercent;

    /**
     * Returned as stored by getSubordinates, so it may be null.
     */
    private List<User> subordinates;

    public int getCumulativeInviteReward() {
        return cumulativeInviteReward;
    }

    public String getRewardPercent() {
        return rewardPercent;
    }

    public List<User> getSubordinates() {
        return subordinates;
    }

    public void setCumulativeInviteReward(int cumulativeInviteReward) {
        this.cumulativeInviteReward = cumulativeInviteReward;
    }

    public void setRewardPercent(String rewardPercent) {
        this.rewardPercent = rewardPercent;
    }

    public void setSubordinates(List<User> subordinates) {
        this.subordinates = subordinates;
    }
}
