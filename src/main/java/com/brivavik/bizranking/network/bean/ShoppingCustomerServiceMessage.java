/*
 * Read-only record of one customer service chat message, with its sender, content type and read
 * state.
 */
package com.brivavik.bizranking.network.bean;

public class ShoppingCustomerServiceMessage {
    private String content;// <String> 消息内容
    /**
     * Tells how content is to be read, using the codes in the field note; other values get no
     * meaning in this class.
     */
    private int contentType;// <Integer> 内容类型（0-文本；1-图片）
    private Integer conversationId;// <Integer> 客服会话ID
    private long createTime;// <Long> 发送时间
    /**
     * Boxed, so a missing read state is null rather than false; check before unboxing.
     */
    private Boolean hasRead;// <Boolean> 是否已读
    private Integer messageId;// <Integer> 消息ID
    private User sender;// <User> 发送者

    public String getContent() {
        return content;
    }

    public int getContentType() {
        return contentType;
    }

    public Integer getConversationId() {
        return conversationId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Boolean getHasRead() {
        return hasRead;
    }

    public Integer getMessageId() {
        return messageId;
    }

    public User getSender() {
        return sender;
    }
}
