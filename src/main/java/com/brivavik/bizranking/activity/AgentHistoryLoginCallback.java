/*
 * Login callback that, after a successful login, opens the history list of type 2 for the
 * activity's agentId and passes the activity's activityLauncher to receive the chosen session; a
 * failed login does nothing.
 */
package com.brivavik.bizranking.activity;

import com.brivavik.bizranking.activity.base.LoginManager;

/**
 * 登录后打开比价助手（类型 2）的历史会话列表，选中的会话由 activityLauncher 带回；登录失败不处理
 */
class AgentHistoryLoginCallback implements LoginManager.LoginCallback {
    final DeepSearchComparisonAgentActivity activity;

    AgentHistoryLoginCallback(DeepSearchComparisonAgentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogin() {
        DeepSearchHistoryActivity.start(activity, 2, activity.agentId, activity.activityLauncher);
    }

    @Override
    public void onLoginFailed() {

    }
}
