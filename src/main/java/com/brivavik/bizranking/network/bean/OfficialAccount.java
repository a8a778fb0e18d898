/*
 * A read-only, Serializable record of an account's id, title, photo, link and auth info. It has
 * one plain getter per field and no derived values.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class OfficialAccount implements Serializable {
    private String authInfo;
    private String id;
    private String link;
    private String photoUrl;
    private String title;

    public String getAuthInfo() {
        return authInfo;
    }

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getTitle() {
        return title;
    }
}
