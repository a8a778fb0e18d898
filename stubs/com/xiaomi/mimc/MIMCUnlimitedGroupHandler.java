// Stand-in for the Xiaomi MIMC instant-messaging SDK (a vendor SDK not served by the registry):
// told of changes to unlimited groups.
package com.xiaomi.mimc;

public interface MIMCUnlimitedGroupHandler {
    void handleCreateUnlimitedGroup(long topicId, String topicName, int code, String errMsg, Object obj);

    void handleJoinUnlimitedGroup(long topicId, int code, String errMsg, Object obj);

    void handleQuitUnlimitedGroup(long topicId, int code, String errMsg, Object obj);

    void handleDismissUnlimitedGroup(long topicId, int code, String errMsg, Object obj);

    void handleDismissUnlimitedGroup(long topicId);
}
