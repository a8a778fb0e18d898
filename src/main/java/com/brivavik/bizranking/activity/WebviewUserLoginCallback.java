/*
 * Answers the webview's user request once login settles: the current user serialized to JSON by
 * Gson on success and null on failure, both handed to sendLoginResult together with the activity's
 * loginCallback.
 */
package com.brivavik.bizranking.activity;

import com.google.gson.Gson;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.database.user.UserRepository;

/**
 * 网页 getUser 的登录回调：登录后把用户信息交给网页，未登录则返回空结果
 */
class WebviewUserLoginCallback implements LoginManager.LoginCallback {

    final BizrankingWebviewActivity activity;

    WebviewUserLoginCallback(BizrankingWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogin() {
        activity.sendLoginResult(new Gson().toJson(UserRepository.getCurrentUser()), activity.loginCallback);
    }

    @Override
    public void onLoginFailed() {
        activity.sendLoginResult(null, activity.loginCallback);
    }
}
