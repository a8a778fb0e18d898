// Stand-in for the Taobao TOP authorisation extension (com.randy.alibcextend, not served by the registry):
// the authorisation dialog; without Taobao it reports an error.
package com.randy.alibcextend.auth;

import android.app.Activity;

public class TopAuth {
    public static void showAuthDialog(Activity activity, int iconRes, String appName, String appKey, AuthCallback callback) {
        callback.onError("-1", "Taobao authorisation is not available");
    }
}
