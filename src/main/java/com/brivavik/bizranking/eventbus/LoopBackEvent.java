package com.brivavik.bizranking.eventbus;

/**
 * Event posted on EventBus and received back by the screens that subscribe to it. The type codes
 * are those of LoopBackEventType; data stays null when the one-argument constructor is used.
 */
public class LoopBackEvent {
    private int type;
    private Object data;

    public LoopBackEvent(int type) {
        this.type = type;
    }

    public LoopBackEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
