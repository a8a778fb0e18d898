/*
 * Mutable page data for the crowd test screen: banners, a crowd test list and a needLoadMore flag.
 * Both lists are returned as stored and are null until set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CrowdTest;
import com.brivavik.bizranking.network.bean.PageBanner;

import java.util.List;

public class GetCrowdTestPageDataResponse {
    /**
     * This is a primitive, so it reads false until it is set.
     */
    private boolean needLoadMore;
    private List<PageBanner> banners;
    private List<CrowdTest> crowdTests;

    public List<PageBanner> getBanners() {
        return banners;
    }

    public List<CrowdTest> getCrowdTests() {
        return crowdTests;
    }

    public boolean isNeedLoadMore() {
        return needLoadMore;
    }

    public void setBanners(List<PageBanner> banners) {
        this.banners = banners;
    }

    public void setCrowdTests(List<CrowdTest> crowdTests) {
        this.crowdTests = crowdTests;
    }

    public void setNeedLoadMore(boolean needLoadMore) {
        this.needLoadMore = needLoadMore;
    }
}
