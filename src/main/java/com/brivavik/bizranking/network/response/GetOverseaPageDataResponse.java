/*
 * Holds four lists for one page: PageBanner banners, two PurchasingView lists named hlbPurchasings
 * and newsFeeds, and ComponentView entries in recommendedPurchasingSets. The accessors are plain
 * and store or return each list reference as given, so each list is null until set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.ComponentView;
import com.brivavik.bizranking.network.bean.PageBanner;
import com.brivavik.bizranking.network.bean.PurchasingView;

import java.util.List;

public class GetOverseaPageDataResponse {
    private List<PageBanner> banners;
    /**
     * hlbPurchasings and newsFeeds share the PurchasingView type but are kept as separate lists
     * and never merged here.
     */
    private List<PurchasingView> hlbPurchasings;
    private List<PurchasingView> newsFeeds;
    private List<ComponentView> recommendedPurchasingSets;

    public List<PageBanner> getBanners() {
        return banners;
    }

    public List<PurchasingView> getHlbPurchasings() {
        return hlbPurchasings;
    }

    public List<PurchasingView> getNewsFeeds() {
        return newsFeeds;
    }

    public List<ComponentView> getRecommendedPurchasingSets() {
        return recommendedPurchasingSets;
    }

    public void setBanners(List<PageBanner> banners) {
        this.banners = banners;
    }

    public void setHlbPurchasings(List<PurchasingView> hlbPurchasings) {
        this.hlbPurchasings = hlbPurchasings;
    }

    public void setNewsFeeds(List<PurchasingView> newsFeeds) {
        this.newsFeeds = newsFeeds;
    }

    public void setRecommendedPurchasingSets(List<ComponentView> recommendedPurchasingSets) {
        this.recommendedPurchasingSets = recommendedPurchasingSets;
    }

}
