// Stand-in for the Xiaomi MIMC instant-messaging SDK (a vendor SDK not served by the registry):
// the kind of real-time data.
package com.xiaomi.mimc.data;

public enum RtsDataType {
    AUDIO, VIDEO
}
