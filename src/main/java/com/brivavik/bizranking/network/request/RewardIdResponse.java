/*
 * Read-only holder of a reward id string, with no setter.
 */
package com.brivavik.bizranking.network.request;

public class RewardIdResponse {

    private String rewardId;

    public String getRewardId() {
        return rewardId;
    }
}
