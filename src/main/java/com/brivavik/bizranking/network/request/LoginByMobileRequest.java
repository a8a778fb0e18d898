/*
 * Encrypts the mobile number and the password with AESEncrypt under one fixed key string before
 * storing them, so the fields hold the encrypted results, not the plain input.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.utils.AESEncrypt;

public class LoginByMobileRequest {
    private String mobile;
    private String password;

    public LoginByMobileRequest(String mobileNumber, String plainPassword) {
        this.mobile = AESEncrypt.encrypt(mobileNumber, "YOUR_AES_KEY");
        this.password = AESEncrypt.encrypt(plainPassword, "YOUR_AES_KEY");
    }
}
