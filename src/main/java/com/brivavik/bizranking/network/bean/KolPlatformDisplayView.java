/*
 * Serializable read-only entry pairing a platform id with a title and an image URL; the id is a
 * boxed Integer, so it can be null.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class KolPlatformDisplayView implements Serializable {
    private String photoUrl;
    private Integer platformId;
    private String title;

    public KolPlatformDisplayView() {
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public Integer getPlatformId() {
        return platformId;
    }

    public String getTitle() {
        return title;
    }
}
