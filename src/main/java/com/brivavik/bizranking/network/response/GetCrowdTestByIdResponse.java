/*
 * Mutable holder for a crowd test and its report list. The getters hand back the stored
 * references, so the list is null when never set, and nothing here drops null entries.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CrowdTest;
import com.brivavik.bizranking.network.bean.CrowdTestReport;

import java.util.List;

public class GetCrowdTestByIdResponse {
    private CrowdTest crowdTest;
    private List<CrowdTestReport> reports;

    public CrowdTest getCrowdTest() {
        return crowdTest;
    }

    public List<CrowdTestReport> getReports() {
        return reports;
    }

    public void setCrowdTest(CrowdTest crowdTest) {
        this.crowdTest = crowdTest;
    }

    public void setReports(List<CrowdTestReport> reports) {
        this.reports = reports;
    }
}
