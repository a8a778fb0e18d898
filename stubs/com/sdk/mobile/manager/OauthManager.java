// Stand-in for the China Unicom one-tap login SDK that the vendored com/sdk folder belongs to (its other classes are not in the tree and not served):
// pre-login with the carrier. Without the carrier service pre-login fails and no pre-login code is valid.
package com.sdk.mobile.manager;

import android.content.Context;

import com.sdk.base.api.CallBack;

public class OauthManager {
    private static OauthManager instance;

    public static synchronized OauthManager getInstance(Context context) {
        if (instance == null) {
            instance = new OauthManager();
        }
        return instance;
    }

    public <T> void preInit(int mode, int timeOut, CallBack<T> callBack) {
        callBack.onFailed(302002, 0, "carrier pre-login is not available");
    }

    /** How long a pre-login code stays valid; 0 for one this stand-in never issued. */
    public long checkInit(String preCode) {
        return 0;
    }
}
