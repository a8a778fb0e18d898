// Stand-in for the China Mobile one-tap login SDK (com.cmic.sso.sdk, not served by the registry):
// pre-login and login through China Mobile. Without the carrier service each request answers with a
// failure result code.
package com.cmic.sso.sdk.auth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {
    private static AuthnHelper instance;

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    public static void setDebugMode(boolean debug) {
    }

    public void SMSAuthOn(boolean on) {
    }

    public void getPhoneInfo(String appId, String appKey, int requestCode, TokenListener listener) {
        listener.onGetTokenComplete(requestCode, failure());
    }

    public void loginAuth(String appId, String appKey, TokenListener listener) {
        listener.onGetTokenComplete(0, failure());
    }

    private static JSONObject failure() {
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", "200010");
            result.put("desc", "one-tap login is not available");
        } catch (JSONException ignored) {
        }
        return result;
    }
}
