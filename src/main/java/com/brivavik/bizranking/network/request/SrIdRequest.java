/*
 * Wraps one string srId value, assigned only by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class SrIdRequest {
    private String srId;

    public SrIdRequest(String srId) {
        this.srId = srId;
    }
}
