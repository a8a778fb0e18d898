package com.brivavik.bizranking.activity;

import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.wxapi.WXManager;

/**
 * After login a bound WeChat account goes straight on to follow the WeCom service; an unbound one
 * is first sent to WeChat to authorize, whose code comes back as event 14. A failed login does
 * nothing.
 */
class WeComLoginCallback implements LoginManager.LoginCallback {

    final WeComPrivilegeActivity activity;

    WeComLoginCallback(WeComPrivilegeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogin() {
        if (activity.isWxBound) {
            activity.followWeCom();
        } else {
            WXManager.getInstance(BizrankingApp.getContext()).sendAuthRequest();
        }
    }

    @Override
    public void onLoginFailed() {

    }
}
