/*
 * Passes the AlipayManager auth result back to MainPageActivity through its
 * ThirdPartyLoginHandler. On failure it dismisses the progress indicator and toasts the error
 * message; on success it hands the auth code to loginAlipay.
 */
package com.brivavik.bizranking.activity;

import com.brivavik.bizranking.utils.AlipayManager;

class MainPageAlipayAuthCallback implements AlipayManager.AuthResultCallback {

    final MainPageActivity.ThirdPartyLoginHandler holder;

    MainPageAlipayAuthCallback(MainPageActivity.ThirdPartyLoginHandler holder) {
        this.holder = holder;
    }

    @Override
    public void onAuthFail(String errorMessage) {
        holder.activity.dismissProgress();
        holder.activity.showToast2(errorMessage);
    }

    @Override
    public void onAuthSuccess(String result, String authCode) {
        holder.activity.loginAlipay(authCode);
    }
}
