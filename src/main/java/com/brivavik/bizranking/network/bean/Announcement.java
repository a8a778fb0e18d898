/*
 * Read-only announcement with an id, title and content. No code here assigns the fields, so unset
 * ones read as null.
 */
package com.brivavik.bizranking.network.bean;

public class Announcement {

    private String announcementId;
    private String title;
    private String content;

    public String getAnnouncementId() {
        return announcementId;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }
}
