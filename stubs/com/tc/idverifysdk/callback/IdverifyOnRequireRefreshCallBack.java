// Stand-in for a class of the one-tap login SDK the vendored com/tc/idverifysdk folder belongs to (not in the tree and not served):
// hears the final code and message of a login.
package com.tc.idverifysdk.callback;

public interface IdverifyOnRequireRefreshCallBack {
    void OnRequire(int code, String result);
}
