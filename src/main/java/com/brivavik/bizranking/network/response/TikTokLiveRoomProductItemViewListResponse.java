/*
 * Wraps the product items of a live room under products, which its getter returns exactly as
 * stored.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.TikTokLiveRoomProductItemView;

import java.util.List;

public class TikTokLiveRoomProductItemViewListResponse {

    private List<TikTokLiveRoomProductItemView> products;

    public List<TikTokLiveRoomProductItemView> getProducts() {
        return products;
    }
}
