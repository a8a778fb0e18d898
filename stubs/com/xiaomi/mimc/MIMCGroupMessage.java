// Stand-in for the Xiaomi MIMC instant-messaging SDK (a vendor SDK not served by the registry):
// a group message.
package com.xiaomi.mimc;

public class MIMCGroupMessage {
}
