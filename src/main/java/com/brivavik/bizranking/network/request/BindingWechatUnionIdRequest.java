/*
 * Pairs an access token with an open id in one request object, both kept as given.
 */
package com.brivavik.bizranking.network.request;

public class BindingWechatUnionIdRequest {

    private String accessToken;
    private String openId;

    public BindingWechatUnionIdRequest(String accessToken, String openId) {
        this.accessToken = accessToken;
        this.openId = openId;
    }

}
