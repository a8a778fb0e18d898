/*
 * Holds a target type and id; unlike ShareCountRequest, the constructor takes the type first.
 */
package com.brivavik.bizranking.network.request;

public class TargetTypeTargetIdRequest {
    private int targetType;
    private String targetId;

    public TargetTypeTargetIdRequest(int targetType, String targetId) {
        this.targetType = targetType;
        this.targetId = targetId;
    }
}
