// Stand-in for the security-guard SDK the vendored com/evtarex/securityguard folder belongs to (its native part and components are not in the tree and not served):
// the entry to its native library. The library is not here, so every command answers 103 (native
// library not loaded) and the SDK refuses to start.
package com.evtarex.securityguard.adapter;

public class JNICLibrary {
    private static final int NATIVE_LIBRARY_MISSING = 103;

    public static Object doCommand(Integer command, Object... args) {
        return Integer.valueOf(NATIVE_LIBRARY_MISSING);
    }
}
