/*
 * Read-only reference to a ranking with its update time, image URL, boxed id and title.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

public class KolRankingStarView  {

    private long lastUpdateTime;
    private String photoUrl;
    private Integer rankingId;
    private String title;

    public KolRankingStarView() {
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public Integer getRankingId() {
        return rankingId;
    }

    public String getTitle() {
        // Same clean-up as the display view: line feeds removed, ends trimmed, null or empty
        // titles returned unchanged.
        if (!TextUtils.isEmpty(title)) {
            return title.replace("\n", "").trim();
        }
        return title;
    }

}
