/*
 * Groups the banner data for one page: a main banner list, a multi-platform banner list, a single
 * countdown banner and an invite image URL.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CountdownBannerView;
import com.brivavik.bizranking.network.bean.PageBanner;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class PageBannersResponse {
    private List<PageBanner> banners;
    private List<PageBanner> multiPlatformBanner;
    private CountdownBannerView countdownBanner;
    private String inviteADPhotoUrl;

    /**
     * Only this getter goes through ListUtils.removeNullObject; getMultiPlatformBanner returns its
     * field as stored.
     */
    public List<PageBanner> getBanners() {
        return ListUtils.removeNullObject(banners);
    }

    public CountdownBannerView getCountdownBanner() {
        return countdownBanner;
    }

    public String getInviteADPhotoUrl() {
        return inviteADPhotoUrl;
    }

    public List<PageBanner> getMultiPlatformBanner() {
        return multiPlatformBanner;
    }

    /**
     * The only setter here; it lets the main banner list be replaced after the object exists.
     */
    public void setBanners(List<PageBanner> banners) {
        this.banners = banners;
    }

}
