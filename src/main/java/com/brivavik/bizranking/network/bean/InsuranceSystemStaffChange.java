/*
 * Carries a conversation id and a target account; the id is a boxed Long, so it can be null.
 */
package com.brivavik.bizranking.network.bean;

/**
 * 保险体系管理员变更
 */

public class InsuranceSystemStaffChange {

    private Long conversationId;
    private String toAccount;

    public Long getConversationId() {
        return conversationId;
    }

    public String getToAccount() {
        return toAccount;
    }
}
