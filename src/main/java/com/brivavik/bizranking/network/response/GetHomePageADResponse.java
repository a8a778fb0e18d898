/*
 * Describes a home-page advert and decides whether it may be shown now: isValid needs a photo URL
 * and a link, then checks the current time against an optional start and end.
 */
package com.brivavik.bizranking.network.response;

import android.text.TextUtils;

public class GetHomePageADResponse {

    private String title;
    private String photoUrl;
    private String link;
    /**
     * Boxed Longs so that a missing bound stays null and is treated as open in isValid.
     */
    private Long startTime;
    private Long endTime;

    public Long getEndTime() {
        return endTime;
    }

    public String getLink() {
        return link;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public Long getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public boolean isValid() {
        if (TextUtils.isEmpty(photoUrl) || TextUtils.isEmpty(link)) {
            return false;
        } else if(null == startTime || null == endTime){
            if(null != startTime) {
                if(System.currentTimeMillis() >= startTime.longValue()) {
                    return true;
                } else {
                    return false;
                }
            } else if(null != endTime){
                if(System.currentTimeMillis() <= endTime.longValue()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        } else {
            // Both bounds are inclusive: start 1000, end 2000 and now 2000 give true; now 2001
            // gives false.
            if (System.currentTimeMillis() >= startTime.longValue() && System.currentTimeMillis() <= endTime.longValue()) {
                return true;
            } else {
                return false;
            }
        }
    }
}
