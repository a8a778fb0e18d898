/*
 * Runs after login on the insurance home page. It stores a trace event and then uses WXManager to
 * open a mini program at a fixed page path with flag=38 and a mobile query value. Nothing happens
 * when login fails.
 */
package com.brivavik.bizranking.activity;

import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.wxapi.WXManager;

class InsuranceHomePageLoginCallback implements LoginManager.LoginCallback {
    final InsuranceHomePageActivity activity;

    InsuranceHomePageLoginCallback(InsuranceHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogin() {
        // Logs a trace event, tagged with the activity's ranking scheme, before the mini program opens.
        EventTraceRecordManager.putRecordToDB("\u4fdd\u9669\u4e3b\u9875",
                "\u4fdd\u9669\u4e3b\u9875_\u6dfb\u52a0\u5fae\u4fe1",
                "",
                activity.rankingScheme,
                null);
        // For a logged-in user the current user's mobile is appended. Otherwise the path becomes
        // /wechatCard/insuranceCard.html?flag=38&mobile= with an empty value.
        WXManager.getInstance(BizrankingApp.getInstance()).launchMiniProgram("gh_000000000000",
                new StringBuilder().append("/wechatCard/insuranceCard.html?flag=38&mobile=")
                        .append(activity.checkLogin() ? UserRepository.getCurrentUser().getMobile() : "").toString());
    }

    @Override
    public void onLoginFailed() {

    }
}
