/*
 * Wraps one FaceReport bean, stored by reference exactly as the constructor receives it.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.network.bean.FaceReport;

public class FaceReportRequest {
    private FaceReport report;

    public FaceReportRequest(FaceReport report) {
        this.report = report;
    }
}
