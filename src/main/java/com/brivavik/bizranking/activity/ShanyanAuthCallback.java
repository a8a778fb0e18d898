package com.brivavik.bizranking.activity;

import com.brivavik.bizranking.app.OnCustomAuthCallback;
import com.brivavik.bizranking.constant.CustomAuthStatus;

/**
 * The result of binding a typed-in number goes on to whoever started the one-key bind; a success
 * also closes the one-key page.
 */
class ShanyanAuthCallback implements OnCustomAuthCallback {

    final ShanyanBindMobileActivity activity;

    ShanyanAuthCallback(ShanyanBindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCustomAuth(CustomAuthStatus status) {
        if (ShanyanBindMobileActivity.sCallback != null) {
            ShanyanBindMobileActivity.sCallback.onCustomAuth(status);
        }
        if (status == CustomAuthStatus.Success) {
            activity.finish();
        }
    }
}
