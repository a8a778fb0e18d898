/*
 * Login callback that, once login succeeds, opens the deep-search comparison agent screen for the
 * response's comparison agent id with the stored discount, using the adapter's context. A failed
 * login does nothing.
 */
package com.brivavik.bizranking.adapter;

import com.brivavik.bizranking.activity.DeepSearchComparisonAgentActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.response.GetInitDataResponse;

class ComparisonAgentLoginCallback implements LoginManager.LoginCallback {

    final SearchAllPlatformsAdapterV2 adapter;

    final GetInitDataResponse response;

    final DiscountView discount;

    ComparisonAgentLoginCallback(SearchAllPlatformsAdapterV2 adapter, GetInitDataResponse response, DiscountView discount) {
        this.adapter = adapter;
        this.response = response;
        this.discount = discount;
    }

    @Override
    public void onLogin() {
        DeepSearchComparisonAgentActivity.startWithDiscount(adapter.context, response.getComparisonAgentId(), discount);
    }

    @Override
    public void onLoginFailed() {
    }

}
