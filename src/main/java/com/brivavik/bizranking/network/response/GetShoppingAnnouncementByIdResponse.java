/*
 * Wraps a single shopping announcement fetched by id, with a plain getter and setter and no
 * default for null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ShoppingAnnouncement;

public class GetShoppingAnnouncementByIdResponse {

    private ShoppingAnnouncement announcement;

    public ShoppingAnnouncement getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(ShoppingAnnouncement announcement) {
        this.announcement = announcement;
    }
}
