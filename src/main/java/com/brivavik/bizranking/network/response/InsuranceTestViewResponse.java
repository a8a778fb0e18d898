/*
 * Carries one InsuranceTestView object. The class has no setter, and its getter returns the field
 * as stored.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.InsuranceTestView;

public class InsuranceTestViewResponse {
    private InsuranceTestView insuranceTestView;
    public InsuranceTestView getInsuranceTestView() {
        return  insuranceTestView;
    }
}
