/*
 * Pairs an int target type with a string target id; the type cannot be null.
 */
package com.brivavik.bizranking.network.request;

public class GetDiscountDetailRequest {
    private int targetType;
    private String targetId;

    public GetDiscountDetailRequest(int targetType, String targetId) {
        this.targetType = targetType;
        this.targetId = targetId;
    }
}
