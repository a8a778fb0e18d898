/*
 * Wraps one reward record fetched by id; the setter lets code swap the record, and it is null
 * until assigned.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.TbkPrivilegedRewardRecord;

public class GetAwakenRewardByIdResponse {

    private TbkPrivilegedRewardRecord reward;

    public TbkPrivilegedRewardRecord getReward() {
        return reward;
    }

    public void setReward(TbkPrivilegedRewardRecord reward) {
        this.reward = reward;
    }
}
