/*
 * Names an order and an item by string ids, with primitive scene and user type codes, all fixed at
 * construction.
 */
package com.brivavik.bizranking.network.request;

public class IgnoreOrderRequest {
    private String orderId;
    private String itemId;
    private int scene;
    private int userType;

    public IgnoreOrderRequest(String orderId, String itemId, int scene, int userType) {
        this.orderId = orderId;
        this.itemId = itemId;
        this.scene = scene;
        this.userType = userType;
    }
}
