/*
 * Pairs a boxed Long conversation id, which may be null, with a string conversation type.
 */
package com.brivavik.bizranking.network.request;

public class LongConversationIdRequest {
    private Long conversationId;
    private String conversationType;

    public LongConversationIdRequest(Long conversationId, String conversationType) {
        this.conversationId = conversationId;
        this.conversationType = conversationType;
    }
}
