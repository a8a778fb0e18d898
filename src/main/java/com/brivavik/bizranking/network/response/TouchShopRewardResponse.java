/*
 * Holds shop reward entries and exposes only their total amount.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.TbkShopReward;

import java.util.List;

public class TouchShopRewardResponse {

    private List<TbkShopReward> rewards;

    /**
     * Skips null entries and gives 0 for a null or empty list; amounts 100, null and 250 give 350.
     */
    public int getTotalRewardAmount() {
        int rewardAmount = 0;
        if (rewards == null || rewards.isEmpty()) {
            return rewardAmount;
        }
        for (TbkShopReward reward : rewards) {
            if (reward != null) {
                rewardAmount += reward.getRewardAmount();
            }
        }
        return rewardAmount;
    }
}
