// Stand-in for the China Unicom one-tap login SDK that the vendored com/sdk folder belongs to (its other classes are not in the tree and not served):
// values kept in the SDK's own preferences.
package com.sdk.base.framework.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class StorageUtil {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("sdk_base_storage", Context.MODE_PRIVATE);
    }

    public static String get(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void put(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }
}
