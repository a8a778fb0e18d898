/*
 * Holds one acquire URL string, returned unchanged and possibly null.
 */
package com.brivavik.bizranking.network.response;

public class ExchangeTljAcquireUrlResponse {

    private String acquireUrl;

    public String getAcquireUrl() {
        return acquireUrl;
    }
}
