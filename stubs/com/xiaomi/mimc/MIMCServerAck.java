// Stand-in for the Xiaomi MIMC instant-messaging SDK (a vendor SDK not served by the registry):
// the server's acknowledgement of a sent message: a code (100 = accepted), a description, the packet id,
// a timestamp and a sequence.
package com.xiaomi.mimc;

public class MIMCServerAck {
    private int code;
    private String desc;
    private String packetId;
    private long timestamp;
    private long sequence;

    public int getCode() { return code; }
    public String getDesc() { return desc; }
    public String getPacketId() { return packetId; }
    public long getTimestamp() { return timestamp; }
    public long getSequence() { return sequence; }
}
