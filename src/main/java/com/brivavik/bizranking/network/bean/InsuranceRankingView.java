/*
 * Read-only holder for one insurance ranking: its id, title, image URL, first-level category id
 * and name, plus lists of catalogue entries and tag items. Nothing in the class assigns the
 * fields, so unset ints read 0 and unset references read null.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class InsuranceRankingView {

    private List<InsuranceRankingCatalogue> catalogues;
    private int firstCategoryId;
    private String firstCategoryName;
    private String photoUrl;
    private List<InsuranceRankingTagItem> property;
    private int rankingId;
    private String title;

    public List<InsuranceRankingCatalogue> getCatalogues() {
        return catalogues;
    }

    public int getFirstCategoryId() {
        return firstCategoryId;
    }

    public String getFirstCategoryName() {
        return firstCategoryName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public List<InsuranceRankingTagItem> getProperty() {
        return property;
    }

    public int getRankingId() {
        return rankingId;
    }

    public String getTitle() {
        return title;
    }
}
