/*
 * Holds a list of page banners and returns the stored list unchanged, so it may be null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.PageBanner;

import java.util.List;

public class PageBannerListResponse {
    private List<PageBanner> banners;

    public List<PageBanner> getBanners() {
        return banners;
    }
}
