// Stand-in for the security-guard SDK the vendored com/evtarex/securityguard folder belongs to (its native part and components are not in the tree and not served):
// an error with the SDK's numeric code.
package com.evtarex.securityguard.open;

public class SecException extends Exception {

    public SecException(int errorCode) {
        super("security guard error " + errorCode);
    }

    public SecException(Throwable cause, int errorCode) {
        super("security guard error " + errorCode, cause);
    }
}
