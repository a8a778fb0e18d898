// Stand-in for the China Telecom one-tap login SDK (cn.com.chinatelecom.account.api, not served by the registry):
// pre-login and login through China Telecom. Without the carrier service each request answers with a
// failure result.
package cn.com.chinatelecom.account.api;

import android.content.Context;

public class CtAuth {
    private static final CtAuth INSTANCE = new CtAuth();
    private static final String FAILURE = "{\"result\":-10001,\"msg\":\"one-tap login is not available\"}";

    public static CtAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret, Object traceLogger) {
    }

    public void requestPreLogin(CtSetting setting, ResultListener listener) {
        listener.onResult(FAILURE);
    }

    public void requestLogin(String accessCode, CtSetting setting, ResultListener listener) {
        listener.onResult(FAILURE);
    }
}
