/*
 * Carries one message sent to the user: its id, time, read flag, integer type, text, the target it
 * refers to with that target's integer type, the sending user and a quoted text. Getters and
 * setters pass values through unchanged, and nothing ties type to which of the optional fields are
 * filled.
 */
package com.brivavik.bizranking.network.bean;

public class SystemMessage {
    private long createTime;// 消息创建时间
    private String messageId;// 消息id
    /**
     * Defaults to false, so a message built without calling setRead counts as unread.
     */
    private boolean read;// 是否已读
    /**
     * type and targetType are separate codes; one does not decide the other here.
     */
    private int type;// 消息类别
    private String content;// 内容
    private String targetId;// 被评论目标id
    private int targetType;// 被评论目标类型
    private User fromUser;// 评论发起人
    private String quote;// 协商内容

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public User getFromUser() {
        return fromUser;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getQuote() {
        return quote;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public int getType() {
        return type;
    }

    public boolean isRead() {
        return read;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFromUser(User fromUser) {
        this.fromUser = fromUser;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
