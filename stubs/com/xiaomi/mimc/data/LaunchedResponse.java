// Stand-in for the Xiaomi MIMC instant-messaging SDK (a vendor SDK not served by the registry):
// the answer to an incoming real-time call: accepted or not, with a description.
package com.xiaomi.mimc.data;

public class LaunchedResponse {
    public final boolean accepted;
    public final String desc;

    public LaunchedResponse(boolean accepted, String desc) {
        this.accepted = accepted;
        this.desc = desc;
    }
}
