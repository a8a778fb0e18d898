// Stand-in for the Chuanglan Shanyan one-tap login SDK (com.chuanglan.shanyan_sdk, not served by the registry):
// the outcome of set-up.
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
