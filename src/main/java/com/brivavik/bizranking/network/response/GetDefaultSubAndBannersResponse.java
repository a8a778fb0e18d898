/*
 * Holds page banners, the default sub tab name for the recommendation tab, and a set of tab name
 * constants.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.PageBanner;

import java.util.ArrayList;
import java.util.List;

public class GetDefaultSubAndBannersResponse {

    private List<PageBanner> bannerList;
    private String defaultSubTabInRecommendationTab;

    /**
     * Returns a new list on each call, holding only non-null banners whose isValid is true. The
     * local variable shadows the field, so this.bannerList is the source and the field is never
     * modified.
     */
    public List<PageBanner> getBannerList() {
        List<PageBanner> bannerList = new ArrayList<>();
        if (this.bannerList != null && !this.bannerList.isEmpty()) {
            for (PageBanner pageBanner : this.bannerList) {
                if (pageBanner != null && pageBanner.isValid()) {
                    bannerList.add(pageBanner);
                }
            }
        }
        return bannerList;
    }

    public String getDefaultSubTabInRecommendationTab() {
        return defaultSubTabInRecommendationTab;
    }

    /**
     * An interface holding only String constants, so each one is implicitly public static final.
     */
    public interface DEFAULT_PAGE {
        String RECOMMENDATION = "RECOMMENDATION";
        String SPECIAL_SALE = "SPECIAL_SALE";
        String EVALUATION = "EVALUATION";
    }
}
