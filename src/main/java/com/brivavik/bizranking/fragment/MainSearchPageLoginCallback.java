/*
 * Same login follow-up as for the main fragment, but started from the search page: onLogin opens
 * DeepSearchConversationActivity with the keyboard flag true, and a failed login does nothing.
 */
package com.brivavik.bizranking.fragment;

import com.brivavik.bizranking.activity.DeepSearchConversationActivity;
import com.brivavik.bizranking.activity.base.LoginManager;

class MainSearchPageLoginCallback implements LoginManager.LoginCallback {
    final MainSearchPageFragment fragment;

    MainSearchPageLoginCallback(MainSearchPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLogin() {
        DeepSearchConversationActivity.launchWithKeyboard(fragment.getContext(), true);
    }

    @Override
    public void onLoginFailed() {
    }
}
