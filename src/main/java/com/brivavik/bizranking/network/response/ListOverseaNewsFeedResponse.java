/*
 * Wraps a single list of PurchasingView entries; the setter stores the caller's reference and the
 * getter returns it unchanged, null included.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.PurchasingView;

import java.util.List;

public class ListOverseaNewsFeedResponse {
    private List<PurchasingView> newsFeeds;

    public List<PurchasingView> getNewsFeeds() {
        return newsFeeds;
    }

    public void setNewsFeeds(List<PurchasingView> newsFeeds) {
        this.newsFeeds = newsFeeds;
    }
}
