/*
 * Wraps one primitive long report id, so it can never be null.
 */
package com.brivavik.bizranking.network.request;

public class LongReportIdRequest {
    private long reportId;

    public LongReportIdRequest(long reportId) {
        this.reportId = reportId;
    }
}
