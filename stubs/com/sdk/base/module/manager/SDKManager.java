// Stand-in for the China Unicom one-tap login SDK that the vendored com/sdk folder belongs to (its other classes are not in the tree and not served):
// the base of its managers: the app context given at init, and failing a callback.
package com.sdk.base.module.manager;

import android.content.Context;

import com.sdk.base.api.CallBack;

public class SDKManager {
    protected static Context mContext;
    protected static boolean debug;
    protected static String appId;
    protected static String appKey;

    public static void init(Context context, String id, String key) {
        mContext = context.getApplicationContext();
        appId = id;
        appKey = key;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    protected <T> void toFailed(CallBack<T> callBack, int code, String msg) {
        if (callBack != null) {
            callBack.onFailed(code, 0, msg);
        }
    }
}
