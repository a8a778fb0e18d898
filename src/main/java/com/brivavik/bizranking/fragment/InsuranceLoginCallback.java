/*
 * Runs the insurance page's follow-up once onLogin is called: it first writes an event-trace
 * record tagged with the fragment's INSURANCE_RANKING_SCHEME, then opens a WeChat mini program
 * through WXManager, while onLoginFailed does nothing.
 */
package com.brivavik.bizranking.fragment;

import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.wxapi.WXManager;

class InsuranceLoginCallback implements LoginManager.LoginCallback {
    final InsuranceCategoryPageFragment fragment;

    InsuranceLoginCallback(InsuranceCategoryPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLogin() {
        // The record is stored before the mini program opens. The path always carries flag=38, and
        // when checkLogin returns false it ends in an empty "mobile=".
        EventTraceRecordManager.putRecordToDB("\u4fdd\u9669\u4e3b\u9875",
                "\u4fdd\u9669\u4e3b\u9875_\u6dfb\u52a0\u5fae\u4fe1", "", fragment.INSURANCE_RANKING_SCHEME, null);
        // Pass the mobile number only when the user is logged in.
        WXManager.getInstance(BizrankingApp.getInstance())
                .launchMiniProgram("gh_xxxxxxxxxxxx",
                        "/wechatCard/insuranceCard.html?flag=38&mobile="
                                + (fragment.checkLogin() ? UserRepository.getCurrentUser().getMobile() : ""));
    }

    @Override
    public void onLoginFailed() {
    }
}
