/*
 * Pairs a mobile number with its verification code, both stored as given, without the encryption
 * LoginByMobileRequest applies.
 */
package com.brivavik.bizranking.network.request;

public class LoginByVerifyCodeRequest {
    private String mobile;
    private String verifyCode;

    public LoginByVerifyCodeRequest(String mobile, String verifyCode) {
        this.mobile = mobile;
        this.verifyCode = verifyCode;
    }
}
