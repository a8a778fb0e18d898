/*
 * Carries an access token and an optional serial code; the one-argument constructor leaves
 * serialCode null.
 */
package com.brivavik.bizranking.network.request;

public class SaveTBKUserRequest {
    private String accessToken;
    private String serialCode;

    public SaveTBKUserRequest(String accessToken) {
        this.accessToken = accessToken;
    }

    public SaveTBKUserRequest(String accessToken, String serialCode) {
        this.accessToken = accessToken;
        this.serialCode = serialCode;
    }
}
