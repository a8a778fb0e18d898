/*
 * One scenic-area search result, with a nested type for each ranking entry; besides plain getters
 * it builds two display strings, a province-plus-city label and a pipe-separated tag line.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class ScenicAreaSearchDisplayView {
    private String address;

    private String cityName;

    private Integer guideLevel;

    private String photoUrl;

    private String provinceName;

    private List<ScenicAreaSearchDisplayRankingView> rankings;

    private Integer scenicAreaId;

    private List<String> tags;

    private String title;

    public String getAddress() {
        return address;
    }

    public String getCityName() {
        return cityName;
    }

    public Integer getGuideLevel() {
        return guideLevel;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * Concatenates with no separator and skips any part that TextUtils.isEmpty reports as null or
     * empty, so province "P" and city "C" give "PC", and both missing give "".
     */
    public String getProvinceCityStr(){
        StringBuilder sb = new StringBuilder();
        if(!TextUtils.isEmpty(provinceName)){
            sb.append(provinceName);
        }
        if(!TextUtils.isEmpty(cityName)){
            sb.append(cityName);
        }
        return sb.toString();
    }

    public String getProvinceName() {
        return provinceName;
    }

    /**
     * Passed through ListUtils.removeNullObject on every call, unlike getTags, which hands back
     * the raw field.
     */
    public List<ScenicAreaSearchDisplayRankingView> getRankings() {
        return ListUtils.removeNullObject(rankings);
    }

    public Integer getScenicAreaId() {
        return scenicAreaId;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Places " | " between entries only, so ["a","b","c"] gives "a | b | c" and a single tag gives
     * just that tag; a null or empty list gives "".
     */
    public String getTagsString(){
        StringBuilder sb = new StringBuilder();
        if(tags != null && !tags.isEmpty()){
            for (String tag : tags) {
                if(sb.length() > 0){
                    sb.append(" | ");
                }
                sb.append(tag);
            }
        }
        return sb.toString();
    }

    public String getTitle() {
        return title;
    }

    /**
     * A ranking entry holding its ranking, city and province ids, a title and an Integer seq, all
     * nullable.
     */
    public static class ScenicAreaSearchDisplayRankingView {
        private Integer cityId;

        private Integer provinceId;

        private Integer rankingId;

        private Integer seq;

        private String title;

        public Integer getCityId() {
            return cityId;
        }

        public Integer getProvinceId() {
            return provinceId;
        }

        public Integer getRankingId() {
            return rankingId;
        }

        public Integer getSeq() {
            return seq;
        }

        public String getTitle() {
            return title;
        }
    }
}
