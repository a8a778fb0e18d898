/*
 * A search hint text with start and end times as longs, returned unchanged; deciding whether a
 * hint is current is left to callers.
 */
package com.brivavik.bizranking.network.bean;

public class SearchHint {
    private long endTime;
    private String hint;
    private long startTime;

    public long getEndTime() {
        return endTime;
    }

    public String getHint() {
        return hint;
    }

    public long getStartTime() {
        return startTime;
    }
}
