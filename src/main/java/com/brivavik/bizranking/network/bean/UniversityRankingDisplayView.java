/*
 * Carries a ranking's id, title and list of photo URLs for display. All three are returned exactly
 * as stored, with no null defaults.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class UniversityRankingDisplayView {
    private Integer id;
    private String title;
    private List<String> photoUrls;

    public Integer getId() {
        return id;
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public String getTitle() {
        return title;
    }
}
