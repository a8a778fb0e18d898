/*
 * Carries two URL strings, ulUrl and url; only url has a setter.
 */
package com.brivavik.bizranking.network.response;

public class UrlResponse {

    private String ulUrl;
    private String url;

    public String getUlUrl() {
        return ulUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
