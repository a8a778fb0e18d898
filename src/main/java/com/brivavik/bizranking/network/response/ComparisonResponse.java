/*
 * Wraps one comparison request view under the field name request, returned as stored and possibly
 * null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ComparisonRequestView;

public class ComparisonResponse {

    private ComparisonRequestView request;

    public ComparisonRequestView getRequest() {
        return request;
    }
}
