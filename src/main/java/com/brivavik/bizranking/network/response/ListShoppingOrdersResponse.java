/*
 * Bundles ShoppingAnnouncement and ShoppingOrder lists that are set and read independently; no
 * code here links an announcement to an order, and either list stays null when its setter is never
 * called.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ShoppingAnnouncement;
import com.brivavik.bizranking.network.bean.ShoppingOrder;

import java.util.List;

public class ListShoppingOrdersResponse {
    private List<ShoppingAnnouncement> announcements;
    private List<ShoppingOrder> orders;

    public List<ShoppingAnnouncement> getAnnouncements() {
        return announcements;
    }

    public List<ShoppingOrder> getOrders() {
        return orders;
    }

    public void setAnnouncements(List<ShoppingAnnouncement> announcements) {
        this.announcements = announcements;
    }

    public void setOrders(List<ShoppingOrder> orders) {
        this.orders = orders;
    }
}
