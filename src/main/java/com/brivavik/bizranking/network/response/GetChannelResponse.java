/*
 * Wraps one ShortVideoChannel object with a plain getter and setter; shortVideoChannel is null
 * until the setter runs.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ShortVideoChannel;

public class GetChannelResponse {
    private ShortVideoChannel shortVideoChannel;

    public ShortVideoChannel getShortVideoChannel() {
        return shortVideoChannel;
    }

    public void setShortVideoChannel(ShortVideoChannel shortVideoChannel) {
        this.shortVideoChannel = shortVideoChannel;
    }
}
