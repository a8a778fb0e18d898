// Stand-in for a class of the one-tap login SDK the vendored com/tc/idverifysdk folder belongs to (not in the tree and not served):
// an empty-value test.
package com.tc.idverifysdk.utils;

public class StringUtils {
    public static boolean isEmpty(Object value) {
        return value == null || value.toString().length() == 0;
    }
}
