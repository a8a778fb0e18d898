/*
 * Records negative feedback on one round of a conversation: the round number, the conversation id,
 * and the feedback type and reason as strings, all set at construction.
 */
package com.brivavik.bizranking.network.request;

public class DeepSearchDislikeRequest {
    private int round;
    private String conversationId;
    private String feedbackType;
    private String feedbackReason;

    public DeepSearchDislikeRequest(int round, String conversationId, String feedbackType, String feedbackReason) {
        this.round = round;
        this.conversationId = conversationId;
        this.feedbackType = feedbackType;
        this.feedbackReason = feedbackReason;
    }
}
