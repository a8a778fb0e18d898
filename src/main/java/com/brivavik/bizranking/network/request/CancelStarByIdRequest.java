/*
 * Pairs a starred target's id with its numeric type; both are set only by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class CancelStarByIdRequest {
    private String starTargetId;
    private int starTargetType;

    public CancelStarByIdRequest(String starTargetId, int starTargetType) {
        this.starTargetId = starTargetId;
        this.starTargetType = starTargetType;
    }
}
