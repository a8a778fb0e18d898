/*
 * Carries one mobile phone model's parameters, which are returned as stored.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.MobilePhoneModelParamView;

public class GetMobilePhoneModelParamResponse {
    private MobilePhoneModelParamView modelParam;

    public MobilePhoneModelParamView getModelParam() {
        return modelParam;
    }
}
