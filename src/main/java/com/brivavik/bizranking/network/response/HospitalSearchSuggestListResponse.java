/*
 * Holds hospital search suggestions, returned unfiltered and possibly null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.HospitalSearchSuggest;

import java.util.List;

public class HospitalSearchSuggestListResponse {

    private List<HospitalSearchSuggest> suggests;

    public List<HospitalSearchSuggest> getSuggests() {
        return suggests;
    }
}
