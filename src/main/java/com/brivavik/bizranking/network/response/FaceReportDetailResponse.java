/*
 * Carries the same four fields as FaceAnalyzeResponse (a FaceReport, a User, an int listSize and a
 * PageBanner list) but offers getters only, with no setters.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.FaceReport;
import com.brivavik.bizranking.network.bean.PageBanner;
import com.brivavik.bizranking.network.bean.User;

import java.util.List;

public class FaceReportDetailResponse {
    private FaceReport report;
    private User userInfo;
    /**
     * Reads 0 when unset; it is a separate value and is not computed from the banners list.
     */
    private int listSize;
    private List<PageBanner> banners;

    public List<PageBanner> getBanners() {
        return banners;
    }

    public int getListSize() {
        return listSize;
    }

    public FaceReport getReport() {
        return report;
    }

    public User getUserInfo() {
        return userInfo;
    }
}
