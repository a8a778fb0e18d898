/*
 * Carries a conversation id and the id of the last block response the caller holds.
 */
package com.brivavik.bizranking.network.request;

public class ReconnectConversationRequest {
    private String conversationId;
    private String lastBlockResponseId;
    public ReconnectConversationRequest(String conversationId, String lastBlockResponseId) {
        this.conversationId = conversationId;
        this.lastBlockResponseId = lastBlockResponseId;
    }
}
