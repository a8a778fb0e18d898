/*
 * Holds the comparison requests for a page and hands out a copy with nulls removed.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ComparisonRequestView;

import java.util.ArrayList;
import java.util.List;

public class ComparisonPageMyRequestResponse {

    private List<ComparisonRequestView> requests;

    /**
     * Copies into a fresh list on each call and drops null elements, so a null or empty field
     * gives an empty list rather than null. Edits to the returned list do not reach the field.
     */
    public List<ComparisonRequestView> getRequests() {
        List<ComparisonRequestView> comparisonRequestViews = new ArrayList<>();
        if (requests != null && !requests.isEmpty()) {
            for (ComparisonRequestView comparisonRequestView : requests) {
                if (comparisonRequestView != null) {
                    comparisonRequestViews.add(comparisonRequestView);
                }
            }
        }
        return comparisonRequestViews;
    }
}
