/*
 * Holds the list of CrowdTest entries, with a plain getter and setter and no filtering.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CrowdTest;

import java.util.List;

public class ListCrowdTestResponse {
    private List<CrowdTest>crowdTests;

    public List<CrowdTest> getCrowdTests() {
        return crowdTests;
    }

    public void setCrowdTests(List<CrowdTest> crowdTests) {
        this.crowdTests = crowdTests;
    }
}
