/*
 * Pairs a round number with a conversation id, both fixed at construction.
 */
package com.brivavik.bizranking.network.request;

public class FeedbackConversationRequest {
    private int round;
    private String conversationId;

    public FeedbackConversationRequest(int round, String conversationId) {
        this.round = round;
        this.conversationId = conversationId;
    }
}
