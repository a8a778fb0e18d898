/*
 * Read-only result of a test: a grade summary text, an image URL and an int total that reads 0
 * when unset.
 */
package com.brivavik.bizranking.network.bean;

public class InsuranceTestGradeView {

    private String gradeSummary;
    private String photoUrl;
    private int total;

    public String getGradeSummary() {
        return gradeSummary;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getTotal() {
        return total;
    }
}
