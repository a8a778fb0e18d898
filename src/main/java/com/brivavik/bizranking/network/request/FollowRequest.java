/*
 * Names a target to follow by string id and int type, both stored as given.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class FollowRequest {

    private String targetId;
    private int targetType;

    public FollowRequest(String targetId, int targetType) {
        this.targetId = targetId;
        this.targetType = targetType;
    }

}
