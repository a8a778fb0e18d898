/*
 * Wraps one URL string; the getter returns it as stored, possibly null.
 */
package com.brivavik.bizranking.network.response;

public class StringUrlResponse {

    private String url;

    public String getUrl() {
        return url;
    }
}
