/*
 * Describes an order to create: pay platform and good type as int codes, the good's id, a custom
 * amount and an anonymous flag. All five are fixed at construction.
 */
package com.brivavik.bizranking.network.request;

public class CreateOrderRequest {
    private int payPlatform;
    private int goodType;
    private String goodId;
    private int customAmount;
    private boolean anonymous;

    public CreateOrderRequest(int payPlatform, int goodType, String goodId, int customAmount, boolean anonymous) {
        this.payPlatform = payPlatform;
        this.goodType = goodType;
        this.goodId = goodId;
        this.customAmount = customAmount;
        this.anonymous = anonymous;
    }
}
