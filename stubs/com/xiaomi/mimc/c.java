// Stand-in for the Xiaomi MIMC instant-messaging SDK (a vendor SDK not served by the registry):
// the acknowledgement of an online message (release-build name c).
package com.xiaomi.mimc;

public class c {
}
