/*
 * Bundles a ShortVideo with a playAuth string returned alongside it. The two fields are set
 * independently, so either may be null while the other is present.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ShortVideo;

/**
 * 根据id获取小视频响应
 */

public class GetVideoByIdResponse {


    public String getPlayAuth() {
        return playAuth;
    }

    public ShortVideo getVideo() {
        return video;
    }

    public void setPlayAuth(String playAuth) {
        this.playAuth = playAuth;
    }

    public void setVideo(ShortVideo video) {
        this.video = video;
    }

    private String playAuth;
    private ShortVideo video;
}
