package com.brivavik.bizranking.activity;

import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.network.bean.P25ShoppingEventVO;
import com.brivavik.bizranking.utils.PidUtil;

/**
 * 登录后为点击的补贴活动换取跳转链接；登录失败不处理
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
        activity.transformLink(event.getId(), PidUtil.getPlatformSubsidy(event.getPlatformUserType()), event.getPlatformUserType());
    }

    @Override
    public void onLoginFailed() {

    }
}
