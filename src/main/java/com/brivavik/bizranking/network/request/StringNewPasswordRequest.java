/*
 * Stores only the encrypted new password: the constructor AES-encrypts the plain text with the
 * session key read from preferences at construction time, so that key must already be saved.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.utils.AESEncrypt;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

public class StringNewPasswordRequest {

    private String newPassword;

    public StringNewPasswordRequest(String password) {
        this.newPassword = AESEncrypt.encrypt(password, BizrankingPreHelper.getEncSessionKey());
    }
}
