/*
 * Wraps one access token as the only field of a request object.
 */
package com.brivavik.bizranking.network.request;

public class AccessTokenRequest {

    private String accessToken;

    public AccessTokenRequest(String accessToken) {
        this.accessToken = accessToken;
    }

}
