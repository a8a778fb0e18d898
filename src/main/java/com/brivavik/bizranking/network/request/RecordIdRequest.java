/*
 * Wraps one record identifier string, set once by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class RecordIdRequest {
    private String recordId;

    public RecordIdRequest(String recordId) {
        this.recordId = recordId;
    }
}
