// Stand-in for the BeiZi ad SDK (com.beizi.fusion, not served by the registry):
// SDK set-up.
package com.beizi.fusion;

import android.content.Context;

public class BeiZis {

    public static void init(Context context, String appId) {
    }

    public static void setSupportPersonalized(boolean support) {
    }
}
