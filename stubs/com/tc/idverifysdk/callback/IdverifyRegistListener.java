// Stand-in for a class of the one-tap login SDK the vendored com/tc/idverifysdk folder belongs to (not in the tree and not served):
// the host app's click handlers, by view id name.
package com.tc.idverifysdk.callback;

import java.util.HashMap;

public class IdverifyRegistListener {
    private static final IdverifyRegistListener INSTANCE = new IdverifyRegistListener();

    private final HashMap<String, IdverifyCustomInterface> listeners = new HashMap<>();

    public static IdverifyRegistListener getInstance() {
        return INSTANCE;
    }

    public HashMap<String, IdverifyCustomInterface> get() {
        return listeners;
    }
}
