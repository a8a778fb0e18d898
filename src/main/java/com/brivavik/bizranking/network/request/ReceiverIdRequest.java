/*
 * Wraps one integer receiver id, set once by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class ReceiverIdRequest {
    private int receiverId;

    public ReceiverIdRequest(int receiverId) {
        this.receiverId = receiverId;
    }
}
