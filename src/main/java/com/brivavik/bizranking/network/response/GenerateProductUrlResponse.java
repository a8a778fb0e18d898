/*
 * Holds three URL variants for a product, an app URL, a long URL and a short URL, each returned
 * unchanged and possibly null.
 */
package com.brivavik.bizranking.network.response;

public class GenerateProductUrlResponse {

    private String app_url;
    private String long_url;
    private String short_url;

    public String getApp_url() {
        return app_url;
    }

    public String getLong_url() {
        return long_url;
    }

    public String getShort_url() {
        return short_url;
    }
}
