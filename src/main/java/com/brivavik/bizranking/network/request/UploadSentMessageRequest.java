/*
 * Builds an upload record for one sent message from a MIMCMessageDto plus caller-given
 * conversation id, timestamp and sequence, then signs it. Each constructor copies the sender,
 * receiver, bizType and the payload text and version out of the message and calls createSign last,
 * because createSign reads fields that must already be set. Only the first constructor sets
 * isVipChannel; the other leaves the boxed Boolean null.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.network.bean.IMPayload;
import com.brivavik.bizranking.network.bean.MIMCMessageDto;

import org.apache.commons.codec.digest.DigestUtils;

public class UploadSentMessageRequest {

    private long conversationId;
    private String fromAccount;
    private String toAccount;
    private String payload;
    private int payloadVersion;
    private long timestamp; //消息发送时间
    private long sequence; //消息序列号
    private String bizType; //消息类型标识
    private String sign; //signKey + conversationId、fromAccount、payload、timestamp、toAccount 字段 + signKey 拼接后经 DigestUtils.md5Hex 计算
    private Boolean isVipChannel; //是否VIP通道

    /**
     * The message and its payload must both be non-null, since both are dereferenced before any
     * field is assigned.
     */
    public UploadSentMessageRequest(MIMCMessageDto message, long conversationId, long timestamp, long sequence, boolean isVipChannel, String signKey) {
        IMPayload mimcPayload = message.getPayload();
        this.conversationId = conversationId;
        this.fromAccount = message.getFromAccount();
        this.toAccount = message.getToAccount();
        this.payload = mimcPayload.getPayload();
        this.payloadVersion = mimcPayload.getVersion();
        this.timestamp = timestamp;
        this.sequence = sequence;
        this.bizType = message.getBizType();
        this.isVipChannel = isVipChannel;
        this.sign = createSign(signKey);
    }

    public UploadSentMessageRequest(MIMCMessageDto message, long conversationId, long timestamp, long sequence, String signKey) {
        IMPayload mimcPayload = message.getPayload();
        this.conversationId = conversationId;
        this.fromAccount = message.getFromAccount();
        this.toAccount = message.getToAccount();
        this.payload = mimcPayload.getPayload();
        this.payloadVersion = mimcPayload.getVersion();
        this.timestamp = timestamp;
        this.sequence = sequence;
        this.bizType = message.getBizType();
        this.sign = createSign(signKey);
    }

    /**
     * Hashes signKey, then five labeled fields in fixed alphabetical order, then signKey again.
     * For key k, conversationId 7, from a, payload p, timestamp 100, to b, the input is
     * kconversationId=7fromAccount=apayload=ptimestamp=100toAccount=bk, returned as a 32-char MD5
     * hex string. Null fields append as the text null, and sequence, bizType, payloadVersion and
     * isVipChannel are not covered.
     */
    private String createSign(String signKey) {
        // signKey must not be null here, because the StringBuilder constructor reads its length.
        StringBuilder builder = new StringBuilder(signKey);
        builder.append("conversationId=").append(conversationId);
        builder.append("fromAccount=").append(fromAccount);
        builder.append("payload=").append(payload);
        builder.append("timestamp=").append(timestamp);
        builder.append("toAccount=").append(toAccount);
        builder.append(signKey);
        return DigestUtils.md5Hex(builder.toString());
    }
}
