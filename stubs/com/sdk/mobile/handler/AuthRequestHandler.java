// Stand-in for the China Unicom one-tap login SDK that the vendored com/sdk folder belongs to (its other classes are not in the tree and not served):
// sends an authorisation request to the carrier. Without the carrier service every request fails.
package com.sdk.mobile.handler;

import android.content.Context;

import com.sdk.base.api.CallBack;

public class AuthRequestHandler<T> {
    private static final int CODE_UNAVAILABLE = 302002;

    private final CallBack<T> callBack;

    public AuthRequestHandler(Context context, CallBack<T> callBack) {
        this.callBack = callBack;
    }

    public AuthRequestHandler(Context context, int timeOut, CallBack<T> callBack) {
        this.callBack = callBack;
    }

    public void request(String mobile) {
        fail();
    }

    public void request(String mobile, int mode) {
        fail();
    }

    public void request(String authoriseCode, String mobile) {
        fail();
    }

    public void request(String preCode, boolean showLoading) {
        fail();
    }

    private void fail() {
        if (callBack != null) {
            callBack.onFailed(CODE_UNAVAILABLE, 0, "carrier authorisation is not available");
        }
    }
}
