/*
 * Carries a mobile number and verification code together with a ThirdPartyAccountInfo object. The
 * mobile number is kept as given, unlike the receiver and Alipay requests, which encrypt their
 * personal fields.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.network.bean.ThirdPartyAccountInfo;

public class AssociateMobileWithThirdPartyAccountRequest {
    private String mobile;
    private String verificationCode;
    private ThirdPartyAccountInfo thirdPartyAccountInfo;

    public AssociateMobileWithThirdPartyAccountRequest(String mobile, String verificationCode, ThirdPartyAccountInfo thirdPartyAccountInfo) {
        this.mobile = mobile;
        this.verificationCode = verificationCode;
        this.thirdPartyAccountInfo = thirdPartyAccountInfo;
    }
}
