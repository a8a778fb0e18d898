/*
 * Models one instant-message envelope holding a sender, a conversation id and type, a timestamp, a
 * version and an opaque payload string. The static toByte stamps a new envelope with the current
 * time and serializes it to JSON bytes with Gson. The getters read the fields back, and a blank
 * sender is replaced by a fixed display name.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Objects;

public class IMPayload {
    private long conversationId;
    private String conversationType;
    private String fromAccountName;
    private String payload;
    private long timestamp;
    private int version;

    public IMPayload(int version, long timestamp, String fromAccountName, String conversationType, long conversationId, String payload) {
        this.version = version;
        this.timestamp = timestamp;
        this.fromAccountName = fromAccountName;
        this.conversationType = conversationType;
        this.conversationId = conversationId;
        this.payload = payload;
    }

    /**
     * The argument order differs from the constructor's, and content ends up in the payload field.
     * Gson writes fields under their field names, so renaming one changes the JSON produced. The
     * text is encoded with the platform default charset, which is UTF-8 on Android.
     */
    public static byte[] toByte(String fromAccountName, int version, long conversationId, String content, String conversationType) {
        Gson gson = new Gson();
        IMPayload iMPayload = new IMPayload(version, System.currentTimeMillis(), fromAccountName, conversationType, conversationId, content);
        String json = gson.toJson(iMPayload);
        return json.getBytes();
    }

    public long getConversationId() {
        return conversationId;
    }

    public String getConversationType() {
        return conversationType;
    }

    public String getFromAccountName() {
        // A null or empty sender is shown as a fixed name, so this getter never returns null or an
        // empty string. The stored field keeps its original value.
        if (TextUtils.isEmpty(fromAccountName)) {
            return "盖得排行";
        }

        return fromAccountName;
    }

    public String getPayload() {
        return payload;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getVersion() {
        return version;
    }

    /**
     * True for both the VIP and the regular insurance conversation types. The match is exact and
     * case-sensitive, and a null type gives false.
     */
    public boolean isInsurance() {
        return Objects.equals(conversationType, "INSURANCE_VIP") || Objects.equals(conversationType, "INSURANCE");
    }
}
