/*
 * Carries the id of one target, assigned once by the constructor.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class CancelFollowRequest {

    private String targetId;

    public CancelFollowRequest(String targetId) {
        this.targetId = targetId;
    }

}
