/*
 * Wraps a page of insurance headlines. A null list is replaced by a new empty list, so callers
 * need no null check.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.InsuranceHeadlineView;

import java.util.ArrayList;
import java.util.List;

public class GetInsuranceHeadlinePageResponse {

    private List<InsuranceHeadlineView> headlines;

    public List<InsuranceHeadlineView> getHeadlines() {
        return headlines == null ? new ArrayList<>() : headlines;
    }
}
