/*
 * Read-only set of five image URLs: cover, item border, label, summary and a general photo. Each
 * getter returns its field as stored, which may be null.
 */
package com.brivavik.bizranking.network.bean;

public class Guide90EvaluationConfigView {
    private String coverPhotoUrl;
    private String itemBorderPhotoUrl;
    private String labelPhotoUrl;
    private String photoUrl;
    private String summaryPhotoUrl;

    public String getCoverPhotoUrl() {
        return coverPhotoUrl;
    }

    public String getItemBorderPhotoUrl() {
        return itemBorderPhotoUrl;
    }

    public String getLabelPhotoUrl() {
        return labelPhotoUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getSummaryPhotoUrl() {
        return summaryPhotoUrl;
    }
}
