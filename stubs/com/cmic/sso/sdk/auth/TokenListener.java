// Stand-in for the China Mobile one-tap login SDK (com.cmic.sso.sdk, not served by the registry):
// the outcome of a request.
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(int requestCode, JSONObject result);
}
