/*
 * Holds the expanded form of an insurance category: its id, photo and title, together with lists
 * of articles and rankings.
 */
package com.brivavik.bizranking.network.bean;

import java.util.ArrayList;
import java.util.List;

public class InsuranceCategoryExpandView {
    private List<InsuranceArticle> articles;
    private Integer categoryId;
    private String photoUrl;
    private List<InsuranceRanking> rankings;
    private String title;

    /**
     * Both list getters return a new empty list when the field is null, so adapters can iterate
     * directly. That empty list is not stored back.
     */
    public List<InsuranceArticle> getArticles() {
        return articles == null ? new ArrayList<>() : articles;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public List<InsuranceRanking> getRankings() {
        return rankings == null ? new ArrayList<>() : rankings;
    }

    public String getTitle() {
        return title;
    }
}
