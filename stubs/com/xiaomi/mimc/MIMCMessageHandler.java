// Stand-in for the Xiaomi MIMC instant-messaging SDK (a vendor SDK not served by the registry):
// receives messages and acknowledgements.
package com.xiaomi.mimc;

import java.util.List;

public interface MIMCMessageHandler {
    boolean handleMessage(List<b> packets);

    boolean handleGroupMessage(List<a> packets);

    boolean handleUnlimitedGroupMessage(List<a> packets);

    void handleServerAck(d serverAck);

    void handleSendMessageTimeout(b message);

    void handleSendGroupMessageTimeout(a message);

    void handleSendUnlimitedGroupMessageTimeout(a message);

    void handleOnlineMessage(b message);

    void handleOnlineMessageAck(c ack);

    boolean onPullNotification(long minSequence, long maxSequence);
}
