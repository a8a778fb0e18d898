/*
 * Read-only holder of ReceiverInfo items, returned by reference through its only getter.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ReceiverInfo;

import java.util.List;

public class ListReceiverResponse {
    private List<ReceiverInfo> receivers;

    public List<ReceiverInfo> getReceivers() {
        return receivers;
    }
}
