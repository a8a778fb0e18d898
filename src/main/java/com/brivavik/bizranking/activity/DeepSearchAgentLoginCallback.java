package com.brivavik.bizranking.activity;

import com.brivavik.bizranking.activity.base.LoginManager;

/**
 * 登录后打开当前选中的导购助手（类型 1）的历史会话列表，选中的会话由 conversationLauncher 带回；登录失败不处理
 */
class DeepSearchAgentLoginCallback implements LoginManager.LoginCallback {
    final DeepSearchAgentGroupActivity activity;

    DeepSearchAgentLoginCallback(DeepSearchAgentGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogin() {
        DeepSearchHistoryActivity.start(activity, 1, activity.selectedAgentId, activity.conversationLauncher);
    }

    @Override
    public void onLoginFailed() {

    }
}
