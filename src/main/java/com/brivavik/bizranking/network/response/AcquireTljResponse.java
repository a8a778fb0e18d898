/*
 * Holds one link URL string and returns it unchanged, possibly null.
 */
package com.brivavik.bizranking.network.response;

public class AcquireTljResponse {

    private String tljLinkUrl;

    public String getTljLinkUrl() {
        return tljLinkUrl;
    }
}
