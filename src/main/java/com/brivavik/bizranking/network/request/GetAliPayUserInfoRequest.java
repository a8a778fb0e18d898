/*
 * Wraps an authorization code; grantType is fixed to "authorization_code" for every instance.
 */
package com.brivavik.bizranking.network.request;

public class GetAliPayUserInfoRequest {
    private String grantType = "authorization_code";

    private String code;

    public GetAliPayUserInfoRequest(String code) {
        this.code = code;
    }
}
