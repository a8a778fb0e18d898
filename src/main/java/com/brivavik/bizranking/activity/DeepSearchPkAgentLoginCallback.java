/*
 * Login callback for DeepSearchPKAgentActivity. A successful login opens DeepSearchHistoryActivity
 * with the pk_history title, the activity's agentId and its conversationLauncher. A failed login
 * is ignored.
 */
package com.brivavik.bizranking.activity;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.LoginManager;

class DeepSearchPkAgentLoginCallback implements LoginManager.LoginCallback {
    final DeepSearchPKAgentActivity activity;

    DeepSearchPkAgentLoginCallback(DeepSearchPKAgentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogin() {
        DeepSearchHistoryActivity.startWithTitle(activity, 3, activity.agentId, activity.getString(R.string.pk_history), activity.conversationLauncher);
    }

    @Override
    public void onLoginFailed() {

    }
}
