/*
 * Carries a customer message conversation's info, which is returned as stored and may be null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CustomerMessageConversationView;

public class GetMessageConversationInfoResponse {

    private CustomerMessageConversationView conversationInfo;

    public CustomerMessageConversationView getConversationInfo() {
        return conversationInfo;
    }
}
