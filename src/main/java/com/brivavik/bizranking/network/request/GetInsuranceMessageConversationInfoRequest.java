/*
 * Holds a VIP-channel flag and an A/B version derived from a stored scheme.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import java.util.Objects;

public class GetInsuranceMessageConversationInfoRequest {

    private boolean isVipChannel;

    private int abVersion;

    public GetInsuranceMessageConversationInfoRequest(boolean isVipChannel) {
        this.isVipChannel = isVipChannel;
        // Reads the scheme at construction: "A" gives 1, and anything else, including null, gives
        // 2.
        abVersion = Objects.equals(BizrankingPreHelper.getInsuranceRankingScheme(), "A") ? 1 : 2;
    }
}
