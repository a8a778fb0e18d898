// Stand-in for the Xiaomi MIMC instant-messaging SDK (a vendor SDK not served by the registry):
// the server's acknowledgement of a sent message (release-build name d): a code (100 = accepted),
// c description, d packetId, e timestamp, f sequence.
package com.xiaomi.mimc;

public class d {
    private int code;
    private String desc;
    private String packetId;
    private long timestamp;
    private long sequence;

    public int a() { return code; }
    public String c() { return desc; }
    public String d() { return packetId; }
    public long e() { return timestamp; }
    public long f() { return sequence; }
}
