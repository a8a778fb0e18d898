/*
 * Extends the evaluation display view with a home-page photo, a home-page title and two category
 * ids, all read-only. Equality is inherited, so it still compares evaluationId only.
 */
package com.brivavik.bizranking.network.bean;

public class MultiEvaluationHomeDisplayView extends MultiEvaluationDisplayView {
    private String homePagePhotoUrl;
    private String homePageTitle;
    private String firstEvaluationCategoryId;
    private String secondEvaluationCategoryId;

    public String getFirstEvaluationCategoryId() {
        return firstEvaluationCategoryId;
    }

    public String getHomePagePhotoUrl() {
        return homePagePhotoUrl;
    }

    public String getHomePageTitle() {
        return homePageTitle;
    }

    public String getSecondEvaluationCategoryId() {
        return secondEvaluationCategoryId;
    }
}
