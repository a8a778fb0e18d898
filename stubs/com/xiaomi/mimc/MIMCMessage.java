// Stand-in for the Xiaomi MIMC instant-messaging SDK (a vendor SDK not served by the registry):
// a one-to-one message.
package com.xiaomi.mimc;

public class MIMCMessage {
    private String bizType;
    private String fromAccount;
    private String packetId;
    private byte[] payload;
    private long timestamp;
    private String toAccount;

    public String getBizType() { return bizType; }
    public String getFromAccount() { return fromAccount; }
    public String getPacketId() { return packetId; }
    public byte[] getPayload() { return payload; }
    public long getTimestamp() { return timestamp; }
    public String getToAccount() { return toAccount; }
}
