/*
 * Encrypts the account, real name and id number in the constructor with AESEncrypt and the session
 * key read from BizrankingPreHelper, so the three fields hold only the encrypted values.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.utils.AESEncrypt;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

public class BindAlipayAccountRequest {

    private String alipayAccount;
    private String realName;
    private String idNo;

    public BindAlipayAccountRequest(String alipayAccount, String realName, String idNo) {
        this.alipayAccount = AESEncrypt.encrypt(alipayAccount, BizrankingPreHelper.getEncSessionKey());
        this.realName = AESEncrypt.encrypt(realName, BizrankingPreHelper.getEncSessionKey());
        this.idNo = AESEncrypt.encrypt(idNo, BizrankingPreHelper.getEncSessionKey());
    }

}
