/*
 * Wraps one string login token, stored exactly as passed.
 */
package com.brivavik.bizranking.network.request;

public class LoginByShanYanTokenRequest {
    private String token;

    public LoginByShanYanTokenRequest(String token) {
        this.token = token;
    }
}
