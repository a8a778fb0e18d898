/*
 * Pairs an item id string with an adzone id; adzoneId is a boxed Long and may be null.
 */
package com.brivavik.bizranking.network.request;

public class ConvertTbkCouponLinkWithAdzoneRequest {
    private String itemId;
    private Long adzoneId;

    public ConvertTbkCouponLinkWithAdzoneRequest(String itemId, Long adzoneId) {
        this.itemId = itemId;
        this.adzoneId = adzoneId;
    }
}
