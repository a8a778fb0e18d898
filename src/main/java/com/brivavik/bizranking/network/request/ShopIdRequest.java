/*
 * Holds a long shop id and an int user type code, set only in the constructor.
 */
package com.brivavik.bizranking.network.request;

public class ShopIdRequest {

    private long shopId;
    private int userType;

    public ShopIdRequest(long shopId, int userType) {
        this.shopId = shopId;
        this.userType = userType;
    }
}
