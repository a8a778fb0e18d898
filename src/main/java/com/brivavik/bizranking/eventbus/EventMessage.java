/*
 * Carries an integer event type with an optional payload object; the payload stays null when the
 * one-argument constructor is used.
 */
package com.brivavik.bizranking.eventbus;

public class EventMessage {
    private int eventType;
    private Object payload;

    public EventMessage(int eventType) {
        this.eventType = eventType;
    }

    public Object getPayload() {
        return payload;
    }

    public int getEventType() {
        return eventType;
    }

    public EventMessage(int eventType, Object object) {
        this.eventType = eventType;
        this.payload = object;
    }
}
