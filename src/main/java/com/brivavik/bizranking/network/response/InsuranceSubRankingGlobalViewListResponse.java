/*
 * Wraps the list of insurance product entries held under globals, and the getter returns that list
 * exactly as stored.
 */
package com.brivavik.bizranking.network.response;

import java.util.List;

public class InsuranceSubRankingGlobalViewListResponse {
    private List<InsuranceSubRankingGlobalView> globals;

    public List<InsuranceSubRankingGlobalView> getGlobals() {
        return this.globals;
    }
}
