// Stand-in for a class of the ad SDK the vendored com/obrobex/videoview folder belongs to (not in the tree and not served):
// its log.
package com.obrobex.videoview;

import android.util.Log;

class LogUtils {
    private static final String TAG = "SwoAd";

    static void i(String message) {
        Log.i(TAG, message);
    }
}
