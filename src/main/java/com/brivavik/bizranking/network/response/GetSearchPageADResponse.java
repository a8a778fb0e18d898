/*
 * Describes a search-page advert and decides whether it may be shown now from its photo URL and
 * time window.
 */
package com.brivavik.bizranking.network.response;

import android.text.TextUtils;

public class GetSearchPageADResponse {

    private String title;
    private String photoUrl;
    private String link;
    private long startTime;
    private long endTime;

    public long getEndTime() {
        return endTime;
    }

    public String getLink() {
        return link;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only photoUrl is required, and the window is half-open: start 1000, end 2000 is valid at
     * 1000 but not at 2000. An end time left at 0 never passes.
     */
    public boolean isValid() {
        long now = System.currentTimeMillis();
        if(!TextUtils.isEmpty(photoUrl)
                && now>=startTime
                && now<endTime) {
            return true;
        } else {
            return false;
        }
    }
}
