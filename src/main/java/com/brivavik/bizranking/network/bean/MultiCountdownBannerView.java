/*
 * Holds a banner's alert text, background image, links and a display window bounded by startTime
 * and endTime, all read through getters. Callers check isValid against the device clock before
 * showing it, and getLinkInfos hands out a copy with null entries removed rather than the stored
 * list.
 */
package com.brivavik.bizranking.network.bean;

import java.util.ArrayList;
import java.util.List;

public class MultiCountdownBannerView {
    private String alertText;
    private String alertTime;
    private String backgroundImage;
    private long startTime;
    private long endTime;
    private int viewType;
    private List<String> links;
    private List<LinkInfo> linkInfos;
    private String title;
    private String summary;

    public String getAlertText() {
        return alertText;
    }

    public String getAlertTime() {
        return alertTime;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Builds a fresh list on each call and skips null entries. A missing or empty linkInfos gives
     * an empty list, never null, and edits to the result leave the field unchanged.
     */
    public List<LinkInfo> getLinkInfos() {
        List<LinkInfo> linkInfos = new ArrayList<>();
        if (this.linkInfos != null && !this.linkInfos.isEmpty()) {
            for (LinkInfo linkInfo : this.linkInfos) {
                if (linkInfo != null) {
                    linkInfos.add(linkInfo);
                }
            }
        }
        return linkInfos;
    }

    public List<String> getLinks() {
        return links;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * The window is half-open: the result is true at exactly startTime and false at endTime. With
     * both times left at 0 it is never true.
     */
    public boolean isValid() {
        long currentTime = System.currentTimeMillis();
        return currentTime >= startTime && currentTime < endTime;
    }
}
