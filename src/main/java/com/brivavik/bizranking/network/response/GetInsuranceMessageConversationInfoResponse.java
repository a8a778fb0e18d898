/*
 * Carries the conversation info for an insurance message thread, which is returned as stored and
 * may be null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.InsuranceMessageConversationView;

public class GetInsuranceMessageConversationInfoResponse {

    private InsuranceMessageConversationView conversationInfo;

    public InsuranceMessageConversationView getConversationInfo() {
        return conversationInfo;
    }
}
