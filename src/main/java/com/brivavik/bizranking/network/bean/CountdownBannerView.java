/*
 * Holds a banner with a time window, image, link, target and texts; it has only getters, and
 * isValid tells whether the current clock time falls inside the window.
 */
package com.brivavik.bizranking.network.bean;

public class CountdownBannerView {
    private long startTime;
    private long endTime;
    private String photoUrl;
    private int targetType;
    private String targetId;
    private String link;
    private String title;
    private String summary;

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

    public String getSummary() {
        return summary;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The window is half-open: valid from startTime inclusive up to endTime exclusive, both
     * compared with System.currentTimeMillis. With both times unset (0) it is never valid.
     */
    public boolean isValid(){
        long now = System.currentTimeMillis();
        return now >= startTime && now < endTime;
    }
}
