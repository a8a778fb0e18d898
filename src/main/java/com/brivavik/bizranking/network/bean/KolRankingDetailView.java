/*
 * Full view of one ranking: title, platform name, statement, update time, the ranked items and
 * flags for like, star and share icon. Only liked, likedCount and stared have setters, so a caller
 * can reflect a like or star action in place without reloading the other fields.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class KolRankingDetailView {
    private long lastUpdateTime;
    private boolean liked;
    private int likedCount;
    private String platformName;
    private int rankingId;
    private List<KolRankingItemView> rankingItems;
    private boolean showShareIcon;
    private boolean stared;
    private String statement;
    private String title;

    public KolRankingDetailView() {
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public int getLikedCount() {
        return likedCount;
    }

    public String getPlatformName() {
        return platformName;
    }

    public int getRankingId() {
        return rankingId;
    }

    public List<KolRankingItemView> getRankingItems() {
        return rankingItems;
    }

    public String getStatement() {
        return statement;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isShowShareIcon() {
        return showShareIcon;
    }

    public boolean isStared() {
        return stared;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    /**
     * Stores the count as given; keeping it in step with liked, for example adding 1 when liked
     * turns true and subtracting 1 when it turns false, is the caller's job.
     */
    public void setLikedCount(int likedCount) {
        this.likedCount = likedCount;
    }

    public void setStared(boolean stared) {
        this.stared = stared;
    }
}
