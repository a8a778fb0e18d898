/*
 * Wraps one DoubleElevenRewardView under reward, which callers can read and also replace through
 * the setter.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DoubleElevenRewardView;

public class TouchRewardResponse {

    private DoubleElevenRewardView reward;

    public DoubleElevenRewardView getReward() {
        return reward;
    }

    public void setReward(DoubleElevenRewardView reward) {
        this.reward = reward;
    }
}
