/*
 * Wraps a single int recreation id; the constructor is the only place the value is set.
 */
package com.brivavik.bizranking.network.request;

public class IntRecreationIdRequest {

    private int recreationId;

    public IntRecreationIdRequest(int recreationId) {
        this.recreationId = recreationId;
    }

}
