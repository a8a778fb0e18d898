// Stand-in for the Xiaomi push SDK (MiPush, a vendor jar not served by the registry):
// registration, alias and topic calls. With no push service here they register nothing; the topic
// list is empty.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }

    /** login sets the user's alias, logout "UnLogin" */
    public static void setAlias(Context context, String alias, String category) {
    }

    public static void subscribe(Context context, String topic, String category) {
    }

    public static void unsubscribe(Context context, String topic, String category) {
    }

    /** login drops "UnLogin", logout the user's alias */
    public static void unsetAlias(Context context, String alias, String category) {
    }

    public static List<String> getAllTopic(Context context) {
        return new ArrayList<>();
    }
}
