/*
 * Request body wrapping one primitive long numIid, set at construction.
 */
package com.brivavik.bizranking.network.request;

public class LongNumIidRequest {

    private long numIid;

    public LongNumIidRequest(long numIid) {
        this.numIid = numIid;
    }
}
