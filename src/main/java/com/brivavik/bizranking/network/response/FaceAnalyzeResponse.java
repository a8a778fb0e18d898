/*
 * Bundles a FaceReport, a User, an int listSize and a list of PageBanner entries; report and
 * userInfo also have setters, while listSize and banners can only be read here.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.FaceReport;
import com.brivavik.bizranking.network.bean.PageBanner;
import com.brivavik.bizranking.network.bean.User;

import java.util.List;

public class FaceAnalyzeResponse {
    private FaceReport report;
    private User userInfo;
    /**
     * A primitive int, so it reads 0 when unset; it is stored on its own and not computed from
     * banners.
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

    public void setReport(FaceReport report) {
        this.report = report;
    }

    public void setUserInfo(User userInfo) {
        this.userInfo = userInfo;
    }
}
