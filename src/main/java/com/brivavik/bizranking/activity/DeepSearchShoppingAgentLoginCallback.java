/*
 * A successful login opens DeepSearchHistoryActivity for the activity's agentId and hands over its
 * conversationPickerLauncher. Unlike the PK variant, no title string is passed, and a failed login
 * does nothing.
 */
package com.brivavik.bizranking.activity;

import com.brivavik.bizranking.activity.base.LoginManager;

class DeepSearchShoppingAgentLoginCallback implements LoginManager.LoginCallback {
    final DeepSearchShoppingAgentActivity activity;

    DeepSearchShoppingAgentLoginCallback(DeepSearchShoppingAgentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogin() {
        DeepSearchHistoryActivity.start(activity, 1, activity.agentId, activity.conversationPickerLauncher);
    }

    @Override
    public void onLoginFailed() {

    }
}
