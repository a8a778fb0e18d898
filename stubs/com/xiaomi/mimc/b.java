// Stand-in for the Xiaomi MIMC instant-messaging SDK (a vendor SDK not served by the registry):
// a one-to-one message (release-build name b): b bizType, g fromAccount, i packetId, j payload,
// l timestamp, m toAccount.
package com.xiaomi.mimc;

public class b {
    private String bizType;
    private String fromAccount;
    private String packetId;
    private byte[] payload;
    private long timestamp;
    private String toAccount;

    public String b() { return bizType; }
    public String g() { return fromAccount; }
    public String i() { return packetId; }
    public byte[] j() { return payload; }
    public long l() { return timestamp; }
    public String m() { return toAccount; }
}
