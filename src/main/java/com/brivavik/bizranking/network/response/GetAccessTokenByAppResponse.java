/*
 * Holds one access token string, returned unchanged and possibly null.
 */
package com.brivavik.bizranking.network.response;

public class GetAccessTokenByAppResponse {

    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
