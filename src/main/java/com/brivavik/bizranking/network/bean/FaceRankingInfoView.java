/*
 * Describes a ranking for display: its id, category photo and name, brand and product-set counts,
 * a list of tags, a list of Evaluation objects and one ProductSet. All fields are read-only
 * through getters, and the int counts read as 0 when never filled.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class FaceRankingInfoView {
    private String rankingId;
    private String categoryPhotoUrl;
    private String categoryName;
    private int brandNum;
    private int productSetNum;
    private List<String> tags;
    private List<Evaluation> evaluations;
    private ProductSet productSet;

    public int getBrandNum() {
        return brandNum;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryPhotoUrl() {
        return categoryPhotoUrl;
    }

    public List<Evaluation> getEvaluations() {
        return evaluations;
    }

    public ProductSet getProductSet() {
        return productSet;
    }

    public int getProductSetNum() {
        return productSetNum;
    }

    public String getRankingId() {
        return rankingId;
    }

    public List<String> getTags() {
        return tags;
    }
}
