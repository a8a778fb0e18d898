/*
 * Pairs a mobile number with a verification code, both kept as plain strings.
 */
package com.brivavik.bizranking.network.request;

public class MobileVerifyCodeRequest {

    private String mobile;
    private String verifyCode;

    public MobileVerifyCodeRequest(String mobile, String verifyCode) {
        this.mobile = mobile;
        this.verifyCode = verifyCode;
    }
}
