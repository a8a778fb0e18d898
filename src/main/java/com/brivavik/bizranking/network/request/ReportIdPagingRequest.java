/*
 * Pages items under one report id by offset and limit, which the constructor takes in that order.
 */
package com.brivavik.bizranking.network.request;

public class ReportIdPagingRequest {
    private String reportId;
    private int offset;
    private int limit;

    public ReportIdPagingRequest(String reportId, int offset, int limit) {
        this.reportId = reportId;
        this.offset = offset;
        this.limit = limit;
    }
}
