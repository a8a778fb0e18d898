/*
 * Serializable read-only record with a title, summary, tag, photo URL and two platform-specific
 * link fields. It has no setters or logic, so its values come only from deserialization or
 * reflection.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class P25PriceProtection implements Serializable {

    private String jdUrl;
    private String photoUrl;
    private String summary;
    private String tag;
    private String taobaoUrl;
    private String title;

    public String getJdUrl() {
        return jdUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getSummary() {
        return summary;
    }

    public String getTag() {
        return tag;
    }

    public String getTaobaoUrl() {
        return taobaoUrl;
    }

    public String getTitle() {
        return title;
    }
}
