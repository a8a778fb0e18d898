package com.brivavik.bizranking.activity;

import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.wxapi.WXManager;

/**
 * 登录后领取企业微信特权：已绑定微信就去关注企业微信，否则先发起微信授权，授权结果由 onLoopBack 的 14 号事件带回；登录失败不处理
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
