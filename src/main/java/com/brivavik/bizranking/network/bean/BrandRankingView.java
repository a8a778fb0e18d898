/*
 * Read-only entry of a brand ranking with brand name, photo, rank and category photo;
 * isHaveBrandInfo decides whether the brand details are usable.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

public class BrandRankingView {

    private String id;
    private String title;
    private Integer brandRank;
    private String brandName;
    private String brandPhotoUrl;
    private String categoryPhotoUrl;

    public String getBrandName() {
        return brandName;
    }

    public String getBrandPhotoUrl() {
        return brandPhotoUrl;
    }

    public Integer getBrandRank() {
        return brandRank;
    }

    public String getCategoryPhotoUrl() {
        return categoryPhotoUrl;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHaveBrandInfo() {
        // True only when brandRank is set and positive and brandName is non-empty; rank 3 with a
        // name gives true, while rank 0, a null rank or a null or empty name gives false. The null
        // check comes first because unboxing null would throw.
        return null != brandRank && brandRank>0 && !TextUtils.isEmpty(brandName);
    }

}
