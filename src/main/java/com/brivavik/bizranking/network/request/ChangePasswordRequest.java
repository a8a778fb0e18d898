package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.utils.AESEncrypt;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

public class ChangePasswordRequest {

    private String oldPassword;
    private String newPassword;

    /**
     * Both passwords are encrypted with the current session key at construction, as in
     * StringNewPasswordRequest.
     */
    public ChangePasswordRequest(String oldPassword, String newPassword) {
        this.oldPassword = AESEncrypt.encrypt(oldPassword, BizrankingPreHelper.getEncSessionKey());
        this.newPassword = AESEncrypt.encrypt(newPassword, BizrankingPreHelper.getEncSessionKey());
    }
}
