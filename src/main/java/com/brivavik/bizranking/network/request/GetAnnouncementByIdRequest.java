/*
 * Request object carrying a single announcement id, set once in its constructor.
 */
package com.brivavik.bizranking.network.request;

public class GetAnnouncementByIdRequest {
    private String announcementId;

    public GetAnnouncementByIdRequest(String announcementId) {
        this.announcementId = announcementId;
    }
}
