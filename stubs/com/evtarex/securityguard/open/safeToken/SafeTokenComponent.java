// Stand-in for the security-guard SDK the vendored com/evtarex/securityguard folder belongs to (its native part and components are not in the tree and not served):
// one of its components, which the manager hands out; nothing in this app uses it.
package com.evtarex.securityguard.open.safeToken;

public class SafeTokenComponent {
}
