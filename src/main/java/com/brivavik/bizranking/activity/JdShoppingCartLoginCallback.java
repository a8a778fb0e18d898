package com.brivavik.bizranking.activity;

import com.brivavik.bizranking.activity.base.LoginManager;

/**
 * 登录后打开京东购物车监控页；登录失败不处理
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
