/*
 * Wraps one comparison response view and returns it unchanged, possibly null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ComparisonResponseView;

public class ComparisonResponseViewResponse {

    private ComparisonResponseView response;

    public ComparisonResponseView getResponse() {
        return response;
    }
}
