// Stand-in for the Xiaomi MIMC instant-messaging SDK (a vendor SDK not served by the registry):
// a group message (release-build name a).
package com.xiaomi.mimc;

public class a {
}
