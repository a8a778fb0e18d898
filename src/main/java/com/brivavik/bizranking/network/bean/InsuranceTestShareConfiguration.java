/*
 * Read-only bundle of a title, description and image URL; the no-argument constructor leaves all
 * three null, and no method in the class changes them.
 */
package com.brivavik.bizranking.network.bean;

public class InsuranceTestShareConfiguration {

    private String description;
    private String photoUrl;
    private String title;

    public InsuranceTestShareConfiguration() {
    }

    public String getDescription() {
        return description;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getTitle() {
        return title;
    }
}
