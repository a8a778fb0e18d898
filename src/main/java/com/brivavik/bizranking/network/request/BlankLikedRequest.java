/*
 * Names a target by id and int type together with a user id; the three values are stored
 * unchecked.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class BlankLikedRequest {

    private String targetId;
    private int targetType;
    private String userId;

    public BlankLikedRequest(String targetId, int targetType, String userId) {
        this.targetId = targetId;
        this.targetType = targetType;
        this.userId = userId;
    }

}
