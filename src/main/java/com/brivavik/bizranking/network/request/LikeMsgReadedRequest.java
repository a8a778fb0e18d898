/*
 * Holds a target id, an int target type and a user id, each stored exactly as the constructor
 * receives it.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class LikeMsgReadedRequest {

    private String targetId;
    private int targetType;
    private String userId;

    public LikeMsgReadedRequest(String targetId, int targetType, String userId) {
        this.targetId = targetId;
        this.targetType = targetType;
        this.userId = userId;
    }

}
