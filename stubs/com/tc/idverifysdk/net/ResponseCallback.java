// Stand-in for a class of the one-tap login SDK the vendored com/tc/idverifysdk folder belongs to (not in the tree and not served):
// the answer of its server.
package com.tc.idverifysdk.net;

public interface ResponseCallback {
    void onSuccess(String result);

    void onFailure(String error);
}
