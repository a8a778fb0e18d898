/*
 * Wraps one shop reward detail view, exposed through a getter with no setter.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ShopRewardDetailView;

public class ShopRewardDetailViewResponse {

    private ShopRewardDetailView reward;

    public ShopRewardDetailView getReward() {
        return reward;
    }
}
