/*
 * Loads a batch of messages for one long conversation id, bounded by a long endTime and an int
 * size, and tagged with a string conversation type.
 */
package com.brivavik.bizranking.network.request;

public class LoadMoreMessageRequest {
    private long conversationId;
    private long endTime;
    private int size;
    private String conversationType;

    public LoadMoreMessageRequest(long conversationId, long endTime, int size, String conversationType) {
        this.conversationId = conversationId;
        this.endTime = endTime;
        this.size = size;
        this.conversationType = conversationType;
    }
}
