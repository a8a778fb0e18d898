// Stand-in for a class of the one-tap login SDK the vendored com/tc/idverifysdk folder belongs to (not in the tree and not served):
// timestamps in milliseconds as text.
package com.tc.idverifysdk.utils;

public class TimeUtils {
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getTimestampAfter(int millis) {
        return String.valueOf(System.currentTimeMillis() + millis);
    }

    /** Whether now is still before the given expiry timestamp. */
    public static boolean isBeforeExpiry(String expiry) {
        try {
            return System.currentTimeMillis() < Long.parseLong(expiry);
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
