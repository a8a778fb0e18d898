/*
 * Identifies the like to cancel by an int target type and a target id.
 */
package com.brivavik.bizranking.network.request;

public class CancelLikeRequest {

    private int likeTargetType;
    private String likeTargetId;

    public CancelLikeRequest(int likeTargetType, String likeTargetId) {
        this.likeTargetType = likeTargetType;
        this.likeTargetId = likeTargetId;
    }

}
