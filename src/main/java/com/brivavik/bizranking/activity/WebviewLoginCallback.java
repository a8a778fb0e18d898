/*
 * After login, asks the webview screen for one link, chosen by which of meituan and target differs
 * from -1; a failed login requests nothing.
 */
package com.brivavik.bizranking.activity;

import com.brivavik.bizranking.activity.base.LoginManager;

/**
 * 网页 generateLifeActivityUrl 的登录回调：登录后生成美团、商品或活动链接
 */
class WebviewLoginCallback implements LoginManager.LoginCallback {

    final BizrankingWebviewActivity activity;
    final int apiType;
    final int actId;
    final Integer actType;
    final int target;
    final int meituan;

    WebviewLoginCallback(BizrankingWebviewActivity activity, int apiType, int actId, Integer actType, int target, int meituan) {
        this.activity = activity;
        this.apiType = apiType;
        this.actId = actId;
        this.actType = actType;
        this.target = target;
        this.meituan = meituan;
    }

    @Override
    public void onLogin() {
        // meituan is tested before target, so meituan 3 with target 5 calls only
        // requestMeituanUrl, with actId turned into text; with both at -1, requestActivityUrl gets
        // actId, actType and apiType.
        if (meituan != -1) {
            activity.requestMeituanUrl(String.valueOf(actId), meituan);
        } else if (target != -1) {
            activity.requestProductUrl(target, actType);
        } else {
            activity.requestActivityUrl(actId, actType, apiType);
        }
    }

    @Override
    public void onLoginFailed() {

    }
}
