package com.brivavik.bizranking.activity;

import com.brivavik.bizranking.activity.base.LoginManager;

/**
 * After a successful login, opens the history list of the agent selected in the group; the chosen
 * conversation comes back through conversationLauncher. A failed login does nothing.
 */
class DeepSearchAgentLoginCallback implements LoginManager.LoginCallback {
    final DeepSearchAgentGroupActivity activity;

    DeepSearchAgentLoginCallback(DeepSearchAgentGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogin() {
        DeepSearchHistoryActivity.start(activity, null, activity.selectedAgentId, activity.conversationLauncher);
    }

    @Override
    public void onLoginFailed() {

    }
}
