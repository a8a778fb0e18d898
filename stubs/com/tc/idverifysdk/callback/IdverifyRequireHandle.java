// Stand-in for a class of the one-tap login SDK the vendored com/tc/idverifysdk folder belongs to (not in the tree and not served):
// keeps the current login's listener where the SDK's screens can reach it.
package com.tc.idverifysdk.callback;

public class IdverifyRequireHandle {
    private static IdverifyOnRequireRefreshCallBack listener;

    public IdverifyRequireHandle(IdverifyOnRequireRefreshCallBack callBack) {
        listener = callBack;
    }

    public static IdverifyOnRequireRefreshCallBack getOnlidelistener() {
        return listener;
    }
}
