/*
 * Search result for an institution with city, title, abbreviation, logo, tags, a national flag and
 * a list of ranking placements, plus a size helper that treats a missing list as empty.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

/**
 * 查询机构使用
 */

public class MedicalCosmetologyInstitutionSearchDisplayView {
    private String abbreviation;
    private int cityId;
    private String cityName;
    private int institutionId;
    /**
     * Returned by isNational; nothing in the class sets it, so it reads false unless filled from
     * outside.
     */
    private boolean isNational;
    private String logo;
    private List<RankingSeqDisplayView> rankingSeqDisplayView;
    private List<String> tags;
    private String title;

    public MedicalCosmetologyInstitutionSearchDisplayView() {
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public int getInstitutionId() {
        return institutionId;
    }

    public String getLogo() {
        return logo;
    }

    public List<RankingSeqDisplayView> getRankingSeqDisplayView() {
        return rankingSeqDisplayView;
    }

    public int getRankingSeqDisplayViewSize(){
        // A null list counts as 0, so callers can size it without a null check;
        // getRankingSeqDisplayView itself can still return null.
        return rankingSeqDisplayView == null ? 0 : rankingSeqDisplayView.size();
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public boolean isNational() {
        return isNational;
    }
}
