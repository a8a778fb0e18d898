/*
 * Read-only activity record with three integer identifiers, a photo URL, a summary and a title.
 * There are no setters or constructor arguments, so code outside the class can assign the fields
 * only through reflection.
 */
package com.brivavik.bizranking.network.bean;

public class P25LifeActivity {
    private int    actId;
    private int    actType;
    private int    id;
    private String photoUrl;
    private String summary;
    private String title;

    public int getActId() {
        return actId;
    }

    public int getActType() {
        return actType;
    }

    public int getId() {
        return id;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }
}
