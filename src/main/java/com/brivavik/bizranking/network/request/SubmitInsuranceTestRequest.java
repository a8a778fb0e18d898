/*
 * Carries the list of chosen insurance test options; the list reference is stored as given, not
 * copied.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.network.bean.InsuranceTestOptionModel;

import java.util.List;

public class SubmitInsuranceTestRequest {

    private List<InsuranceTestOptionModel> answerList;

    public SubmitInsuranceTestRequest(List<InsuranceTestOptionModel> answerList) {
        this.answerList = answerList;
    }
}
