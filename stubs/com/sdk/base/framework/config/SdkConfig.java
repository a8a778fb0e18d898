// Stand-in for the China Unicom one-tap login SDK that the vendored com/sdk folder belongs to (its other classes are not in the tree and not served):
// its debug switch.
package com.sdk.base.framework.config;

public class SdkConfig {
    public static Boolean DEBUG = Boolean.FALSE;
}
