/*
 * Holds one uploadVideoAuth string, passed through unchanged by its getter and setter; null until
 * set.
 */
package com.brivavik.bizranking.network.response;

public class RefreshUploadVideoAuthResponse {
    private String uploadVideoAuth;

    public String getUploadVideoAuth() {
        return uploadVideoAuth;
    }

    public void setUploadVideoAuth(String uploadVideoAuth) {
        this.uploadVideoAuth = uploadVideoAuth;
    }
}
