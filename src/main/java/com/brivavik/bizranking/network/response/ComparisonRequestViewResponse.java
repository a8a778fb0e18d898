/*
 * Wraps one comparison request view, returned unchanged and possibly null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ComparisonRequestView;

public class ComparisonRequestViewResponse {

    private ComparisonRequestView request;

    public ComparisonRequestView getRequest() {
        return request;
    }
}
