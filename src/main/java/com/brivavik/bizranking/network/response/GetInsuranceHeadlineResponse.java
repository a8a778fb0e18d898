/*
 * Carries one insurance headline, which is returned as stored and may be null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.InsuranceHeadlineView;

public class GetInsuranceHeadlineResponse {

    private InsuranceHeadlineView headline;

    public InsuranceHeadlineView getHeadline() {
        return headline;
    }
}
