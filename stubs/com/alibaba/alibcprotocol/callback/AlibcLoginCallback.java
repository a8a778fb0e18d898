// Stand-in for the Alibaba Baichuan trade SDK (Alibaba's own repository, not served by the registry):
// the outcome of a Taobao sign-in or sign-out.
package com.alibaba.alibcprotocol.callback;

public interface AlibcLoginCallback {
    void onSuccess(String userId, String nick);

    void onFailure(int code, String msg);
}
