/*
 * Finishes the goods-link action once the user has logged in by calling the activity's
 * openGoodsUrl. A failed login leaves the screen as it was.
 */
package com.brivavik.bizranking.activity;

import com.brivavik.bizranking.activity.base.LoginManager;

class FashionSearchRecommendLoginCallback implements LoginManager.LoginCallback {

    final FashionSearchBuyerRecommendationsActivity activity;

    FashionSearchRecommendLoginCallback(FashionSearchBuyerRecommendationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogin() {
        activity.openGoodsUrl();
    }

    @Override
    public void onLoginFailed() {

    }
}
