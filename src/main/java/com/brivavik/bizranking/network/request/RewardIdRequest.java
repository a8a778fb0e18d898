/*
 * Wraps one reward identifier string, set once by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class RewardIdRequest {
    private String rewardId;

    public RewardIdRequest(String rewardId) {
        this.rewardId = rewardId;
    }
}
