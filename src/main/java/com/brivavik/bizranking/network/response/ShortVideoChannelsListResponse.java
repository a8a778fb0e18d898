/*
 * Wraps a single list of ShortVideoChannel items with plain accessors that store and return the
 * caller's list as is; null until set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ShortVideoChannel;

import java.util.List;

public class ShortVideoChannelsListResponse {
    private List<ShortVideoChannel> shortVideoChannels;

    public List<ShortVideoChannel> getShortVideoChannels() {
        return shortVideoChannels;
    }

    public void setShortVideoChannels(List<ShortVideoChannel> shortVideoChannels) {
        this.shortVideoChannels = shortVideoChannels;
    }
}
