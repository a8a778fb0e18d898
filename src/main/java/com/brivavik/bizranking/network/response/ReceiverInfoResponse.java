/*
 * Holds one receiver info object with a getter and setter that read and replace it directly.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ReceiverInfo;

public class ReceiverInfoResponse {
    private ReceiverInfo receiver;

    public ReceiverInfo getReceiver() {
        return receiver;
    }

    public void setReceiver(ReceiverInfo receiver) {
        this.receiver = receiver;
    }
}
