/*
 * Wraps a list of insurance catalogue headlines. When the list is null, the getter returns a new
 * empty list, so callers never see null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.InsuranceCatalogueHeadlineView;

import java.util.ArrayList;
import java.util.List;

public class GetInsuranceHeadlineListResponse {

    private List<InsuranceCatalogueHeadlineView> headlines;

    public List<InsuranceCatalogueHeadlineView> getHeadlines() {
        return headlines == null ? new ArrayList<>() : headlines;
    }
}
