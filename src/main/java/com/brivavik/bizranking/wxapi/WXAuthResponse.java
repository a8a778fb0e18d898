/*
 * Plain holder for the access token and openid returned by the WeChat login exchange, set and read
 * through its accessors.
 */
package com.brivavik.bizranking.wxapi;

/**
 * 微信授权码换取的 access_token 与 openid。
 */
public class WXAuthResponse {
    private String accessToken;
    private String openId;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
