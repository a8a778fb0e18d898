/*
 * Holds one announcement id as the only field of a request object.
 */
package com.brivavik.bizranking.network.request;

public class AnnouncementIdRequest {

    private String announcementId;

    public AnnouncementIdRequest(String announcementId) {
        this.announcementId = announcementId;
    }

}
