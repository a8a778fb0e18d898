/*
 * Groups the operator number, access token, two version strings and a request id for one-click
 * login, all fixed at construction.
 */
package com.brivavik.bizranking.network.request;

/**
 * 请求一键登录接口
 */

public class LoginByOneClickRequest {

    private int operator;  //运营商编号
    private String accessToken;
    private String sdkVersion;
    private String version;
    private String reqId;

    /**
     * Arguments are stored as given, with no null or range check.
     */
    public LoginByOneClickRequest(int operator, String accessToken, String sdkVersion, String version, String reqId) {
        this.operator = operator;
        this.accessToken = accessToken;
        this.sdkVersion = sdkVersion;
        this.version = version;
        this.reqId = reqId;
    }
}
