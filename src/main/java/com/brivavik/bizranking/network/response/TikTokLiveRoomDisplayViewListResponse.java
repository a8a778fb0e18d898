/*
 * Wraps a list of live room display views under liveRooms, returned as stored by its single
 * getter.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.TikTokLiveRoomDisplayView;

import java.util.List;

public class TikTokLiveRoomDisplayViewListResponse {

    private List<TikTokLiveRoomDisplayView> liveRooms;

    public List<TikTokLiveRoomDisplayView> getLiveRooms() {
        return liveRooms;
    }
}
