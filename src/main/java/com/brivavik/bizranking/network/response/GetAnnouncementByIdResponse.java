/*
 * Wraps one announcement looked up by id, with a getter and a setter; it is null until something
 * sets it.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Announcement;

public class GetAnnouncementByIdResponse {

    private Announcement announcement;

    public Announcement getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(Announcement announcement) {
        this.announcement = announcement;
    }

}
