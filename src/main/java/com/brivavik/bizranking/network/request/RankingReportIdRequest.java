/*
 * Wraps one report identifier string, set once by the constructor.
 */
package com.brivavik.bizranking.network.request;

public class RankingReportIdRequest {
    private String reportId;

    public RankingReportIdRequest(String reportId) {
        this.reportId = reportId;
    }
}
