/*
 * Wraps a list of ErrorReport beans, keeping the caller's list reference rather than a copy.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.network.bean.ErrorReport;

import java.util.List;

public class ErrorReportRequest {
    private List<ErrorReport> reports;

    public ErrorReportRequest(List<ErrorReport> reports) {
        this.reports = reports;
    }
}
