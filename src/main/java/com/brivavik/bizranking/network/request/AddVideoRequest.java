/*
 * Carries a ShortVideo together with the channel id it goes to and a suffix string, all taken as
 * given by the constructor.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.network.bean.ShortVideo;

@SuppressWarnings("unused")
public class AddVideoRequest {
    private String channelId;
    private ShortVideo shortVideo;
    private String suffix;

    public AddVideoRequest(String channelId, ShortVideo shortVideo, String suffix) {
        this.channelId = channelId;
        this.shortVideo = shortVideo;
        this.suffix = suffix;
    }
}
