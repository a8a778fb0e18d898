/*
 * Holds a conversation id plus created and online flags; both flags are false when never set.
 */
package com.brivavik.bizranking.network.response;

/**
 * 请求会话Reponse
 */
public class RequestConversationResponse {

    private Integer conversationId;//会话id
    private boolean created;//如果会话存在，取false;如果会话未创建，取true
    private boolean online;//如果对方在线取true，不在线取false

    /**
     * Boxed, so it may be null; unboxing a null id throws NullPointerException.
     */
    public Integer getConversationId() {
        return conversationId;
    }

    public boolean isCreated() {
        return created;
    }

    public boolean isOnline() {
        return online;
    }

    public void setConversationId(Integer conversationId) {
        this.conversationId = conversationId;
    }

    public void setCreated(boolean created) {
        this.created = created;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
