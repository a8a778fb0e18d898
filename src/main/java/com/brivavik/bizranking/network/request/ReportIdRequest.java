/*
 * Wraps one report identifier string, set once by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class ReportIdRequest {
    private String reportId;

    public ReportIdRequest(String reportId) {
        this.reportId = reportId;
    }
}
