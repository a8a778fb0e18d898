/*
 * Carries a mobile number, a new password and a verify code, and encrypts the first two during
 * construction.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.utils.AESEncrypt;

public class RegisterOrChangePasswordByVerifyCodeRequest {
    private String mobile;
    private String newPwd;
    private String verifyCode;

    public RegisterOrChangePasswordByVerifyCodeRequest(String mobile, String newPwd, String verifyCode) {
        // Mobile and password are stored only in the form returned by AESEncrypt; the verify code
        // stays as given.
        this.mobile = AESEncrypt.encrypt(mobile,"SERVER_AES_KEY_PLACEHOLDER");
        this.newPwd = AESEncrypt.encrypt(newPwd,"SERVER_AES_KEY_PLACEHOLDER");
        this.verifyCode = verifyCode;
    }
}
