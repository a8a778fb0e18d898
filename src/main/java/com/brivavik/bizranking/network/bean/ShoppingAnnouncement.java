package com.brivavik.bizranking.network.bean;

public class ShoppingAnnouncement {

    private String announcementId;
    private String title;

    public String getAnnouncementId() {
        return announcementId;
    }

    public String getTitle() {
        return title;
    }
}
