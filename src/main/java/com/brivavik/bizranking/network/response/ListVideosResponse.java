/*
 * Wraps one ShortVideo list; the setter keeps the caller's reference and the getter returns it,
 * null until set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ShortVideo;

import java.util.List;

public class ListVideosResponse {
    private List<ShortVideo> videos;

    public List<ShortVideo> getVideos() {
        return videos;
    }

    public void setVideos(List<ShortVideo> videos) {
        this.videos = videos;
    }
}
