// Stand-in for the Alibaba Baichuan trade SDK (Alibaba's own repository, not served by the registry):
// the outcome of opening a Taobao page.
package com.alibaba.alibcprotocol.callback;

public interface AlibcTradeCallback {
    void onSuccess(int code, Object result);

    void onFailure(int code, String msg);
}
