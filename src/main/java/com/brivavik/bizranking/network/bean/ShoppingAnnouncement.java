/*
 * Read-only announcement with an id, a title and content, all strings exposed through getters.
 */
package com.brivavik.bizranking.network.bean;

public class ShoppingAnnouncement {

    private String announcementId;
    private String title;
    private String content;

    public String getAnnouncementId() {
        return announcementId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
