// Stand-in for Alibaba UTDID (com.ta.utdid2, not served by the registry): the device id it would issue.
// Without its service there is none.
package com.ta.utdid2.device;

import android.content.Context;

public class UTDevice {
    public static String getUtdid(Context context) {
        return null;
    }
}
