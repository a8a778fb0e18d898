/*
 * Wraps the product item categories of a live room under categories, returned as stored and null
 * when never assigned.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.TikTokLiveRoomProductItemCategoryView;

import java.util.List;

public class TikTokLiveRoomProductItemCategoryViewListResponse {

    private List<TikTokLiveRoomProductItemCategoryView> categories;

    public List<TikTokLiveRoomProductItemCategoryView> getCategories() {
        return categories;
    }
}
