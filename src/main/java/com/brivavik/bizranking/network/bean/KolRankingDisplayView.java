/*
 * List-entry view of a ranking whose getters clean up the title and turn the nullable read and new
 * flags into plain booleans.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import java.util.Objects;

public class KolRankingDisplayView {
    private Boolean hasRead;
    private Boolean isNew;
    private long lastUpdateTime;
    private String photoUrl;
    private Integer platformId;
    private String platformName;
    private Integer rankingId;
    private String title;

    public KolRankingDisplayView() {
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public Integer getPlatformId() {
        return platformId;
    }

    public String getPlatformName() {
        return platformName;
    }

    public Integer getRankingId() {
        return rankingId;
    }

    public String getTitle() {
        // Removes every line feed and then trims both ends; for example "Top" + line feed + "Ten "
        // becomes "TopTen". Null or empty titles are returned as they are.
        if (!TextUtils.isEmpty(title)) {
            return title.replace("\n", "").trim();
        }
        return title;
    }

    public boolean hasRead() {
        // Comparing with Boolean.TRUE maps a null flag to false; unboxing the field directly would
        // throw on null.
        return Objects.equals(Boolean.TRUE, hasRead);
    }

    public boolean isNew() {
        return Objects.equals(Boolean.TRUE, isNew);
    }
}
