/*
 * Request body wrapping one primitive long response id, set at construction.
 */
package com.brivavik.bizranking.network.request;

public class LongResponseIdRequest {

    private long responseId;

    public LongResponseIdRequest(long responseId) {
        this.responseId = responseId;
    }
}
