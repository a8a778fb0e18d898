/*
 * Holds the list of CrowdTestReport entries, with a plain getter and setter and no filtering.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CrowdTestReport;

import java.util.List;

public class ListCrowdTestReportsResopnse {
    private List<CrowdTestReport>reports;

    public List<CrowdTestReport> getReports() {
        return reports;
    }

    public void setReports(List<CrowdTestReport> reports) {
        this.reports = reports;
    }
}
