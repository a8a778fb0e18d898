/*
 * Pairs an int user type with a string item id, both set once.
 */
package com.brivavik.bizranking.network.request;

public class GetDiscountInfoByItemIdRequest {
    private int userType;
    private String itemId;

    public GetDiscountInfoByItemIdRequest(int userType, String itemId) {
        this.userType = userType;
        this.itemId = itemId;
    }
}
