/*
 * Request body wrapping one primitive long request id, set at construction.
 */
package com.brivavik.bizranking.network.request;

public class LongRequestIdRequest {

    private long requestId;

    public LongRequestIdRequest(long requestId) {
        this.requestId = requestId;
    }
}
