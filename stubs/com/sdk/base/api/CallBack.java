// Stand-in for the China Unicom one-tap login SDK that the vendored com/sdk folder belongs to (its other classes are not in the tree and not served):
// the outcome of a request.
package com.sdk.base.api;

public interface CallBack<T> {
    void onSuccess(int code, String msg, int operatorType, T obj, String seq);

    void onFailed(int code, int operatorType, String msg);
}
