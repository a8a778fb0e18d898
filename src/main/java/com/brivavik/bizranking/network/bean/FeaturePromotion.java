/*
 * Promotion entry with id, title, photo URL and a target. Its link getter falls back to the target
 * id, and isLinkItem tests the target type.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

public class FeaturePromotion {
    private Integer id;
    private String link;
    private String photoUrl;
    private String targetId;
    private Integer targetType;
    private String title;

    public Integer getId() {
        return id;
    }

    /**
     * Falls back to targetId when link is null or empty. For example, link "" and targetId "abc"
     * gives "abc". The result is null only if link is empty and targetId is null.
     */
    public String getLink() {
        if (!TextUtils.isEmpty(link)) {
            return link;
        }

        return targetId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getTargetId() {
        return targetId;
    }

    public Integer getTargetType() {
        return targetType;
    }

    public String getTitle() {
        return title;
    }

    /**
     * True only when targetType equals 90. targetType is unboxed here, so it needs a value.
     */
    public boolean isLinkItem() {
        return targetType == 90;
    }
}
