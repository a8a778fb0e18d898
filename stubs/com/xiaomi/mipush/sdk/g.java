// Stand-in for the Xiaomi push SDK (MiPush, a vendor jar not served by the registry):
// a second class of push calls under release-build names; with no push service they change nothing and
// report no subscribed topics.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class g {
    public static void b(Context context, String value, String category) {
    }

    public static List<String> c(Context context) {
        return new ArrayList<>();
    }

    public static void e(Context context, String value, String category) {
    }

    public static void f(Context context, String value, String category) {
    }
}
