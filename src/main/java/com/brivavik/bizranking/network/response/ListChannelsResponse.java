/*
 * Carries two independent lists: Banner entries and ShortVideoChannel entries, each stored and
 * returned as given. Either list may be null or empty without affecting the other, because nothing
 * here links them.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Banner;
import com.brivavik.bizranking.network.bean.ShortVideoChannel;

import java.util.List;

/**
 * 获取频道列表响应
 */

public class ListChannelsResponse {

    public List<Banner> getBanners() {
        return banners;
    }

    public List<ShortVideoChannel> getShortVideoChannels() {
        return shortVideoChannels;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public void setShortVideoChannels(List<ShortVideoChannel> shortVideoChannels) {
        this.shortVideoChannels = shortVideoChannels;
    }

    private List<Banner> banners;
    private List<ShortVideoChannel> shortVideoChannels;
}
