/*
 * Read-only view of a ranking as shown in search results: category, title, summary and
 * description, a brands string, and a short list of GlobalDisplayView entries.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class CarRankingSearchDisplayView {
    /**
     * Brands arrive as a single string, not a list, and are returned unchanged.
     */
    private String brands;
    private String categoryId;
    private String categoryName;
    private String categoryPhotoUrl;
    private long createTime;
    private String description;
    private List<GlobalDisplayView> globalDisplayViews;
    private String rankingId;
    private String summary;
    private String title;

    public String getBrands() {
        return brands;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryPhotoUrl() {
        return categoryPhotoUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public List<GlobalDisplayView> getGlobalDisplayViews() {
        return globalDisplayViews;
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

    /**
     * A condensed ranking entry with brand icon, score, rank seq, series id and title. Score and
     * seq are primitive ints, so, unlike CarGlobal's boxed fields, they read 0 without any null
     * check.
     */
    public static class GlobalDisplayView{
        private String brandIcon;
        private int score;
        private int seq;
        private String seriesId;
        private String title;

        public String getBrandIcon() {
            return brandIcon;
        }

        public int getScore() {
            return score;
        }

        public int getSeq() {
            return seq;
        }

        public String getSeriesId() {
            return seriesId;
        }

        public String getTitle() {
            return title;
        }
    }
}
