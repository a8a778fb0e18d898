// Stand-in for the Xiaomi push SDK (MiPush, a vendor jar not served by the registry):
// registration, alias, account and topic calls under their release-build names. With no push service
// here they register nothing; the alias list is empty.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MiPushClient {
    /** registerPush(context, appId, appKey) */
    public static void K(Context context, String appId, String appKey) {
    }

    /** setAlias(context, alias, category) */
    public static void setAlias(Context context, String alias, String category) {
    }

    /** setAlias under its release-build name: login sets the user's alias, logout "UnLogin" */
    public static void g0(Context context, String alias, String category) {
    }

    public static void b(Context context, String alias, String category) {
    }

    /** subscribe(context, topic, category) */
    public static void m0(Context context, String topic, String category) {
    }

    /** unsubscribe(context, topic, category) */
    public static void y0(Context context, String topic, String category) {
    }

    /** unsetAlias(context, alias, category): login drops "UnLogin", logout the user's alias */
    public static void w0(Context context, String alias, String category) {
    }

    /** getAllAlias(context) */
    public static List<String> x(Context context) {
        return new ArrayList<>();
    }
}
