package com.brivavik.bizranking.activity;

import com.brivavik.bizranking.activity.base.LoginManager;

/**
 * After login, opens the JD shopping cart monitor; a failed login does nothing.
 */
class JdShoppingCartLoginCallback implements LoginManager.LoginCallback {

    final PlatformSubsidyActivity activity;

    JdShoppingCartLoginCallback(PlatformSubsidyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogin() {
        JDShoppingCartMonitorActivity.launch(activity);
    }

    @Override
    public void onLoginFailed() {

    }
}
