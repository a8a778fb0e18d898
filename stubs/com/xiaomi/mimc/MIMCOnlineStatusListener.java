// Stand-in for the Xiaomi MIMC instant-messaging SDK (a vendor SDK not served by the registry):
// told when the user goes online or offline.
package com.xiaomi.mimc;

import com.xiaomi.mimc.common.MIMCConstant;

public interface MIMCOnlineStatusListener {
    void statusChange(MIMCConstant.OnlineStatus status, String type, String reason, String desc);
}
