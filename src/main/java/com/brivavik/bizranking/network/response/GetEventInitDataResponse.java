/*
 * Holds start and end times as long values plus a summary string, all read-only.
 */
package com.brivavik.bizranking.network.response;

public class GetEventInitDataResponse {

    private long endTime;
    private long startTime;
    private String summary;

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getSummary() {
        return summary;
    }
}
