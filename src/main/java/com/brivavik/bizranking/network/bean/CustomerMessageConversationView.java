/*
 * Holds the ids of a customer-service conversation plus a secret string, exposed only through
 * getters with no setters.
 */
package com.brivavik.bizranking.network.bean;

public class CustomerMessageConversationView {
    /**
     * Boxed, so it may be null.
     */
    private Long conversationId;//会话id
    private String userId;//用户id
    private String staffId;//客服id
    private String secret;

    public Long getConversationId() {
        return conversationId;
    }

    public String getSecret() {
        return secret;
    }

    public String getStaffId() {
        return staffId;
    }

    public String getUserId() {
        return userId;
    }
}
