/*
 * One scenic-area ranking hit in search results, with the ranking id, city and province ids, a
 * title and a photo URL, all read through getters.
 */
package com.brivavik.bizranking.network.bean;

public class ScenicAreaRankingSearchDisplayView {

    private Integer cityId;

    private String photoUrl;

    private Integer provinceId;

    private Integer rankingId;

    private String title;

    public Integer getCityId() {
        return cityId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public Integer getProvinceId() {
        return provinceId;
    }

    public Integer getRankingId() {
        return rankingId;
    }

    public String getTitle() {
        return title;
    }
}
