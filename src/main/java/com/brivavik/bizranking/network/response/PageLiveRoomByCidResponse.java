/*
 * Holds a list of live room display views; getRooms passes them through
 * ListUtils.removeNullObject.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.TikTokLiveRoomDisplayView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class PageLiveRoomByCidResponse {

    private List<TikTokLiveRoomDisplayView> rooms;

    public List<TikTokLiveRoomDisplayView> getRooms() {
        return ListUtils.removeNullObject(rooms);
    }

    /**
     * Checks the raw rooms field, not the getRooms result; it is true for a null or zero-length
     * list.
     */
    public boolean isEmpty() {
        return rooms == null || rooms.isEmpty();
    }
}
