/*
 * Holds the insurance page's question summary, page constants and category list. Only the category
 * list is guarded against null; the other two getters return their fields as stored.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.InsuranceCategoryDisplayView;
import com.brivavik.bizranking.network.bean.InsurancePageConstant;
import com.brivavik.bizranking.network.bean.InsuranceQuestionSimpleView;

import java.util.ArrayList;
import java.util.List;

public class GetInsurancePageResponse {

    private InsuranceQuestionSimpleView questionView;
    private InsurancePageConstant constant;
    private List<InsuranceCategoryDisplayView> categories;

    public InsurancePageConstant getConstant() {
        return constant;
    }

    public List<InsuranceCategoryDisplayView> getCategories() {
        // When the field is null this returns a new empty list on each call, so additions to it
        // are not kept in this object.
        return categories == null ? new ArrayList<>() : categories;
    }

    public InsuranceQuestionSimpleView getQuestionView() {
        return questionView;
    }
}
