/*
 * Read-only holder of one reviewer's recommendation text together with the reviewer's name and
 * introduction.
 */
package com.brivavik.bizranking.network.bean;

@SuppressWarnings("unused")
public class BookReviewerRecommendation {

    private String reviewerName;
    private String reviewerIntro;
    private String recommendation;

    public String getRecommendation() {
        return recommendation;
    }

    public String getReviewerIntro() {
        return reviewerIntro;
    }

    public String getReviewerName() {
        return reviewerName;
    }

}
