/*
 * Request body carrying an item id, a coupon URL and an ad zone id, all strings fixed at
 * construction.
 */
package com.brivavik.bizranking.network.request;

public class ConvertJDCouponUrlRequest {

    private String itemId;
    private String couponUrl;
    private String adZoneId;

    public ConvertJDCouponUrlRequest(String itemId, String couponUrl, String adZoneId) {
        this.itemId = itemId;
        this.couponUrl = couponUrl;
        this.adZoneId = adZoneId;
    }
}
