/*
 * Request body pairing an item URL with a coupon URL, both set once by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class ConvertJDUrlRequest {

    private String itemUrl;
    private String couponUrl;

    public ConvertJDUrlRequest(String itemUrl, String couponUrl) {
        this.itemUrl = itemUrl;
        this.couponUrl = couponUrl;
    }
}
