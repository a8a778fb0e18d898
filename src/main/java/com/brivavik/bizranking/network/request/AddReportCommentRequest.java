/*
 * Holds a comment on a report, where replyCommentId names the comment it answers; all values are
 * stored as given.
 */
package com.brivavik.bizranking.network.request;

public class AddReportCommentRequest {

    private String reportId;
    private String content;
    private String replyCommentId;

    public AddReportCommentRequest(String reportId, String content, String replyCommentId) {
        this.reportId = reportId;
        this.content = content;
        this.replyCommentId = replyCommentId;
    }

}
