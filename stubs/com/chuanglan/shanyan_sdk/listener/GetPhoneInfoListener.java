// Stand-in for the Chuanglan Shanyan one-tap login SDK (com.chuanglan.shanyan_sdk, not served by the registry):
// the outcome of the pre-login phone check.
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
