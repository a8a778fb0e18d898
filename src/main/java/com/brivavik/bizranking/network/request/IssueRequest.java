/*
 * Wraps one issue string as given; null or empty text is stored unchanged.
 */
package com.brivavik.bizranking.network.request;

public class IssueRequest {
    private String issue;

    public IssueRequest(String issue) {
        this.issue = issue;
    }
}
