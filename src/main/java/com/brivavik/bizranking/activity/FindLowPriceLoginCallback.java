/*
 * After a successful login, this asks FindLowPriceActivity to generate the item URL, always
 * passing the same fixed string argument. A failed login is ignored.
 */
package com.brivavik.bizranking.activity;

import com.brivavik.bizranking.activity.base.LoginManager;

class FindLowPriceLoginCallback implements LoginManager.LoginCallback {

    final FindLowPriceActivity activity;

    FindLowPriceLoginCallback(FindLowPriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogin() {
        activity.generateItemUrl("\u4f4e\u4ef7\u6361\u6f0f\u843d\u5730\u9875_\u8d2d\u4e70");
    }

    @Override
    public void onLoginFailed() {

    }
}
