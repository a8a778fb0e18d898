/*
 * Holds the string id and int type of a star target, set only in the constructor.
 */
package com.brivavik.bizranking.network.request;

public class ToStarByIdRequest {
    private String starTargetId;
    private int starTargetType;

    public ToStarByIdRequest(String starTargetId, int starTargetType) {
        this.starTargetId = starTargetId;
        this.starTargetType = starTargetType;
    }
}
