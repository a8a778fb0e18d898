// Stand-in for the China Unicom one-tap login SDK that the vendored com/sdk folder belongs to (its other classes are not in the tree and not served):
// text checks: empty, and a valid mainland mobile number (11 digits starting with 1).
package com.sdk.base.framework.utils.text;

public class TextUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isValid(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }
}
