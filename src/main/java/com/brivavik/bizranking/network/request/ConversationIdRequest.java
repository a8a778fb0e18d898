/*
 * Carries a conversation id, held as an int rather than a string.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class ConversationIdRequest {

    private int conversationId;

    public ConversationIdRequest(int conversationId) {
        this.conversationId = conversationId;
    }

}
