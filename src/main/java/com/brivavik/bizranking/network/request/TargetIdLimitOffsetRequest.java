/*
 * Identifies a target by string id and int type and adds offset and limit; the constructor takes
 * offset before limit.
 */
package com.brivavik.bizranking.network.request;

public class TargetIdLimitOffsetRequest {
    private String targetId;
    private int targetType;
    private int offset;
    private int limit;

    public TargetIdLimitOffsetRequest(String targetId, int targetType,int offset,int limit) {
        this.targetId = targetId;
        this.targetType = targetType;
        this.offset = offset;
        this.limit = limit;
    }
}
