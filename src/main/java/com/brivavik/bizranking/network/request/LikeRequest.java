/*
 * Pairs an int like type with the string id of the target, both stored exactly as passed.
 */
package com.brivavik.bizranking.network.request;

public class LikeRequest {
    private int likeType;
    private String likeTargetId;

    public LikeRequest(int likeType, String likeTargetId) {
        this.likeType = likeType;
        this.likeTargetId = likeTargetId;
    }
}
