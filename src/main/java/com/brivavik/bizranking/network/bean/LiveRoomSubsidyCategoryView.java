/*
 * Pairs a display title with a category id string; the constructor takes title first and cid
 * second, and neither can change afterwards.
 */
package com.brivavik.bizranking.network.bean;

public class LiveRoomSubsidyCategoryView {

    private String cid;
    private String title;

    public LiveRoomSubsidyCategoryView(String title, String cid) {
        this.title = title;
        this.cid = cid;
    }

    public String getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }
}
