/*
 * Read-only detail of one ranked item: name, avatar, homepage, description, summary, score,
 * platform, top video URL, per-tag scores and a statistics window given by start and end times.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class KolRankingItemDetailView {
    private String description;
    private String homepage;
    private int itemId;
    private String kolAvatar;
    private String kolName;
    /**
     * Boxed and nullable, unlike itemId, which falls back to 0.
     */
    private Integer platformId;
    private String platformName;
    /**
     * Stored as a double and returned unrounded; any formatting for display is left to callers.
     */
    private double score;
    /**
     * The window's end and start are raw longs; this class does not check that start comes before
     * end.
     */
    private long statisticalEndTime;
    private long statisticalStartTime;
    private String summary;
    private List<TagScoreView> tags;
    private String topVideoUrl;

    public KolRankingItemDetailView() {
    }

    public String getDescription() {
        return description;
    }

    public String getHomepage() {
        return homepage;
    }

    public int getItemId() {
        return itemId;
    }

    public String getKolAvatar() {
        return kolAvatar;
    }

    public String getKolName() {
        return kolName;
    }

    public Integer getPlatformId() {
        return platformId;
    }

    public String getPlatformName() {
        return platformName;
    }

    public double getScore() {
        return score;
    }

    public long getStatisticalEndTime() {
        return statisticalEndTime;
    }

    public long getStatisticalStartTime() {
        return statisticalStartTime;
    }

    public String getSummary() {
        return summary;
    }

    public List<TagScoreView> getTags() {
        return tags;
    }

    public String getTopVideoUrl() {
        return topVideoUrl;
    }
}
