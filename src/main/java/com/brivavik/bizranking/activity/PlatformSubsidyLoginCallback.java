package com.brivavik.bizranking.activity;

import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.network.bean.P25ShoppingEventVO;

/**
 * After login, turns the tapped event's link into the platform's link and opens it; a failed login
 * does nothing.
 */
class PlatformSubsidyLoginCallback implements LoginManager.LoginCallback {

    final PlatformSubsidyActivity activity;
    final P25ShoppingEventVO event;

    PlatformSubsidyLoginCallback(PlatformSubsidyActivity activity, P25ShoppingEventVO event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void onLogin() {
        activity.transformLink(event.getId(), event.getParams(), event.getPlatformUserType());
    }

    @Override
    public void onLoginFailed() {

    }
}
