/*
 * Mutable holder for one crowd test report plus its related reports. Both getters return the
 * stored references without copying or null filtering, so either may be null if never set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CrowdTestReport;

import java.util.List;

public class GetCrowdTestReportDetailResponse {
    private List<CrowdTestReport> relatedReports;
    private CrowdTestReport report;

    public List<CrowdTestReport> getRelatedReports() {
        return relatedReports;
    }

    public CrowdTestReport getReport() {
        return report;
    }

    public void setRelatedReports(List<CrowdTestReport> relatedReports) {
        this.relatedReports = relatedReports;
    }

    public void setReport(CrowdTestReport report) {
        this.report = report;
    }
}
