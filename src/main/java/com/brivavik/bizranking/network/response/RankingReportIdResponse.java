/*
 * Holds the report string from a ranking report response and exposes it read-only.
 */
package com.brivavik.bizranking.network.response;

public class RankingReportIdResponse {

    private String report;

    public String getReport() {
        return report;
    }
}
