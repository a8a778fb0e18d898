/*
 * Wraps a single int event id, set once by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class EventIdRequest {
    private int eventId;

    public EventIdRequest(int eventId) {
        this.eventId = eventId;
    }
}
