/*
 * Message envelope with sender, receiver, packet id, sequence, timestamp, business type and a
 * payload kept as Base64 text. setPayload encodes raw bytes on the way in, and getPayload decodes
 * them and parses the result as JSON into an IMPayload with Gson. A payload set by any other route
 * must therefore already be Base64 of that JSON for getPayload to work.
 */
package com.brivavik.bizranking.network.bean;

import android.util.Base64;

import com.google.gson.Gson;

public class MIMCMessageDto {

    private String fromAccount;
    private String packetId;
    private String payload;
    private long sequence;
    private String toAccount;
    private String bizType;
    private long timestamp;
    private String fromResource;

    public MIMCMessageDto() {
    }

    public String getBizType() {
        return bizType;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getFromResource() {
        return fromResource;
    }

    public String getPacketId() {
        return packetId;
    }

    public IMPayload getPayload() {
        // Decodes on every call and builds a new Gson each time; text that is not valid Base64
        // makes Base64.decode throw IllegalArgumentException.
        byte[] bytes = Base64.decode(payload, Base64.DEFAULT);
        // Uses the platform default charset, which on Android is UTF-8, so the payload bytes must
        // be text in that encoding.
        String payLoadStr = new String(bytes);
        return new Gson().fromJson(payLoadStr, IMPayload.class);
    }

    public long getSequence() {
        return sequence;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getToAccount() {
        return toAccount;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public void setFromResource(String fromResource) {
        this.fromResource = fromResource;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public void setPayload(byte[] payload) {
        // NO_WRAP keeps the encoded text on a single line with no line breaks; the DEFAULT flag in
        // getPayload still decodes it.
        this.payload = Base64.encodeToString(payload, Base64.NO_WRAP);
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToAccount(String toAccount) {
        this.toAccount = toAccount;
    }
}
