/*
 * Pairs a token with a ThirdPartyAccountInfo object in one request, both kept exactly as passed to
 * the constructor.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.network.bean.ThirdPartyAccountInfo;

public class AssociateMobileWithTPAByTokenRequest {
    private String token;
    private ThirdPartyAccountInfo thirdPartyAccountInfo;

    public AssociateMobileWithTPAByTokenRequest(String token, ThirdPartyAccountInfo thirdPartyAccountInfo) {
        this.token = token;
        this.thirdPartyAccountInfo = thirdPartyAccountInfo;
    }
}
