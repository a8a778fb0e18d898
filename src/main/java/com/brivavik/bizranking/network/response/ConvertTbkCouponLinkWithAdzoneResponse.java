/*
 * Holds one couponClickUrl string, exposed through a single getter.
 */
package com.brivavik.bizranking.network.response;

public class ConvertTbkCouponLinkWithAdzoneResponse {
    private String couponClickUrl;

    public String getCouponClickUrl() {
        return couponClickUrl;
    }
}
