/*
 * Read-only holder for a buyer consultation report message: request id, title, photo URL and
 * description, each a String that reads as null when never filled.
 */
package com.brivavik.bizranking.network.bean;

public class BuyerConsultationReportMessage {
    private String requestId;
    private String title;
    private String photoUrl;
    private String description;

    public String getDescription() {
        return description;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getTitle() {
        return title;
    }
}
