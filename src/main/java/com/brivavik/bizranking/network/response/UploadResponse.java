/*
 * Holds the url string from an upload response, read through its getter.
 */
package com.brivavik.bizranking.network.response;

public class UploadResponse {

    private String url;

    public String getUrl() {
        return url;
    }
}
