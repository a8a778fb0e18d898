/*
 * Pairs a string target id with an int target type; both are fixed once constructed.
 */
package com.brivavik.bizranking.network.request;

public class ShareCountRequest {
    private String targetId;
    private int targetType;

    public ShareCountRequest(String targetId, int targetType) {
        this.targetId = targetId;
        this.targetType = targetType;
    }
}
