/*
 * Holds an announcement, mall items and prize winners. Only the winners getter does any work: it
 * drops entries that have no user before returning the list.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Announcement;
import com.brivavik.bizranking.network.bean.MallItem;
import com.brivavik.bizranking.network.bean.PrizeWinner;

import java.util.List;

public class ListMallItemsResponse {

    private Announcement announcement;
    private List<MallItem> items;
    private List<PrizeWinner> prizeWinners;

    public Announcement getAnnouncement() {
        return announcement;
    }

    public List<MallItem> getItems() {
        return items;
    }

    public List<PrizeWinner> getPrizeWinners() {
        // Removes entries from the stored list itself, so the trimming persists, and the list
        // given to setPrizeWinners changes too. That list must allow removal, and each entry must
        // be non-null because getUser is called on it.
        if (prizeWinners != null && !prizeWinners.isEmpty()) {
            // Walking backwards keeps the indices not yet visited valid. With three entries and
            // index 1 removed, index 0 still holds the same entry when it is checked next.
            for (int i = prizeWinners.size() - 1; i >= 0; i--) {
                if (prizeWinners.get(i).getUser() == null) {
                    prizeWinners.remove(i);
                }
            }
        }
        return prizeWinners;
    }

    public void setAnnouncement(Announcement announcement) {
        this.announcement = announcement;
    }

    public void setItems(List<MallItem> items) {
        this.items = items;
    }

    public void setPrizeWinners(List<PrizeWinner> prizeWinners) {
        this.prizeWinners = prizeWinners;
    }
}
