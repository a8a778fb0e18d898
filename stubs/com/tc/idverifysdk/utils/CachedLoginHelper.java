// Stand-in for a class of the one-tap login SDK the vendored com/tc/idverifysdk folder belongs to (not in the tree and not served):
// logs in again with a cached telecom access code. Without the carrier service that fails, and the
// login's listener hears so.
package com.tc.idverifysdk.utils;

import android.content.Context;

import com.tc.idverifysdk.callback.IdverifyRequireHandle;

public class CachedLoginHelper {
    public static void login(Context context, String appId, String appKey, String accessCode, String number,
                             String aesKey, String reqKey, String reqId) {
        if (IdverifyRequireHandle.getOnlidelistener() != null) {
            IdverifyRequireHandle.getOnlidelistener().OnRequire(100400, "cached login is not available");
        }
    }
}
