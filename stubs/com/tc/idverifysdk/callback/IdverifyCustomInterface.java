// Stand-in for a class of the one-tap login SDK the vendored com/tc/idverifysdk folder belongs to (not in the tree and not served):
// a click handler the host app puts on a view of the login screen.
package com.tc.idverifysdk.callback;

import android.content.Context;

public interface IdverifyCustomInterface {
    void onClick(Context context);
}
