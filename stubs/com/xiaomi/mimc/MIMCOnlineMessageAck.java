// Stand-in for the Xiaomi MIMC instant-messaging SDK (a vendor SDK not served by the registry):
// the acknowledgement of an online message.
package com.xiaomi.mimc;

public class MIMCOnlineMessageAck {
}
