/*
 * Read-only hot consultation entry: a title plus a request id and a response id, held as boxed
 * Longs that are null when absent.
 */
package com.brivavik.bizranking.network.bean;

public class ComparisonHotConsult {
    private Long requestId;
    private String title;
    private Long responseId;

    public Long getRequestId() {
        return requestId;
    }

    public Long getResponseId() {
        return responseId;
    }

    public String getTitle() {
        return title;
    }
}
