/*
 * Request body pairing a request id with a yes/no satisfaction verdict, both fixed at
 * construction.
 */
package com.brivavik.bizranking.network.request;

public class AppraiseRequest {

    private long requestId;
    private boolean satisfied;

    public AppraiseRequest(long requestId, boolean isSatisfied) {
        this.requestId = requestId;
        this.satisfied = isSatisfied;
    }
}
