/*
 * Wraps one integer event id, set once by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class ReceiveRewardRequest {

    private int eventId;

    public ReceiveRewardRequest(int eventId) {
        this.eventId = eventId;
    }
}
