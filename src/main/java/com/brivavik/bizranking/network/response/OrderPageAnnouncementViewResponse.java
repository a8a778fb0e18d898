/*
 * Wraps one order page announcement view, returned as stored, so it may be null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.OrderPageAnnouncementView;

public class OrderPageAnnouncementViewResponse {

    private OrderPageAnnouncementView announcement;

    public OrderPageAnnouncementView getAnnouncement() {
        return announcement;
    }

}
