/*
 * Carries one int request id, assigned once by the constructor.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class GetAfterSaleRequest {

    private int requestId;

    public GetAfterSaleRequest(int requestId) {
        this.requestId = requestId;
    }

}
