/*
 * Carries an integer reason code with the target's id and integer type for a report.
 */
package com.brivavik.bizranking.network.request;

public class ReportRequest {
    private int reason;
    private String targetId;
    private int targetType;

    public ReportRequest(int reason, String targetId, int targetType) {
        this.reason = reason;
        this.targetId = targetId;
        this.targetType = targetType;
    }
}
