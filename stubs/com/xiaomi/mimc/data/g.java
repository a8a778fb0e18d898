// Stand-in for the Xiaomi MIMC instant-messaging SDK (a vendor SDK not served by the registry):
// the answer to an incoming real-time call (release-build name g): accepted or not, with a description.
package com.xiaomi.mimc.data;

public class g {
    public final boolean accepted;
    public final String desc;

    public g(boolean accepted, String desc) {
        this.accepted = accepted;
        this.desc = desc;
    }
}
