/*
 * Read-only summary of one ranking: its rankingId, title, summary and photo URL, plus its
 * category's name and picture URL; SpecialTopic holds a list of these as related rankings.
 */
package com.brivavik.bizranking.network.bean;

public class Ranking {

    private String categoryName;
    private String categoryPicUrl;
    private String photoUrl;
    private String rankingId;
    private String summary;
    private String title;

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryPicUrl() {
        return categoryPicUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getRankingId() {
        return rankingId;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }
}
