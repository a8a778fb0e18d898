/*
 * Carries a from id and a to id, both strings, set once by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class PushAwakenRewardRequest {
    private String fromId;
    private String toId;

    public PushAwakenRewardRequest(String fromId, String toId) {
        this.fromId = fromId;
        this.toId = toId;
    }
}
