// Stand-in for the Taobao TOP authorisation extension (com.randy.alibcextend, not served by the registry):
// the outcome of an authorisation.
package com.randy.alibcextend.auth;

public interface AuthCallback {
    void onSuccess(String accessToken, String expireTime);

    void onError(String code, String msg);
}
