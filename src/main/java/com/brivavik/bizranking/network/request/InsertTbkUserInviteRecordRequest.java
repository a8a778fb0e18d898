/*
 * Records an invite serial code. The constructor also reads the IMEI from BizrankingPreHelper when
 * the request is created, so each request carries whatever value is stored there at that moment.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

public class InsertTbkUserInviteRecordRequest {
    private String serialCode;
    private String imei;

    public InsertTbkUserInviteRecordRequest(String serialCode) {
        this.serialCode = serialCode;
        this.imei = BizrankingPreHelper.getIMEI();
    }
}
