// Stand-in for the Xiaomi MIMC instant-messaging SDK (a vendor SDK not served by the registry):
// the channel real-time data came by.
package com.xiaomi.mimc.data;

public enum RtsChannelType {
    RELAY, P2P_INTRANET, P2P_INTERNET
}
