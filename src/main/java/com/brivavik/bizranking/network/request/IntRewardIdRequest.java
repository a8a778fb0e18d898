/*
 * Holds one int reward id, fixed at construction because no other method writes it.
 */
package com.brivavik.bizranking.network.request;

/**
 * 奖励 id 请求
 */
public class IntRewardIdRequest {
    private int rewardId;

    public IntRewardIdRequest(int rewardId) {
        this.rewardId = rewardId;
    }
}
