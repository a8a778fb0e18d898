// Stand-in for the Xiaomi MIMC instant-messaging SDK (a vendor SDK not served by the registry):
// receives messages and acknowledgements.
package com.xiaomi.mimc;

import java.util.List;

public interface MIMCMessageHandler {
    boolean handleMessage(List<MIMCMessage> packets);

    boolean handleGroupMessage(List<MIMCGroupMessage> packets);

    boolean handleUnlimitedGroupMessage(List<MIMCGroupMessage> packets);

    void handleServerAck(MIMCServerAck serverAck);

    void handleSendMessageTimeout(MIMCMessage message);

    void handleSendGroupMessageTimeout(MIMCGroupMessage message);

    void handleSendUnlimitedGroupMessageTimeout(MIMCGroupMessage message);

    void handleOnlineMessage(MIMCMessage message);

    void handleOnlineMessageAck(MIMCOnlineMessageAck ack);

    boolean onPullNotification(long minSequence, long maxSequence);
}
