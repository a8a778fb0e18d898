/*
 * Request body pairing a boxed, possibly null shopping event id with a pid string.
 */
package com.brivavik.bizranking.network.request;

public class LinkTransformationRequest {

    private Integer shoppingEventId;
    private String pid;

    public LinkTransformationRequest(Integer shoppingEventId, String pid) {
        this.shoppingEventId = shoppingEventId;
        this.pid = pid;
    }
}
