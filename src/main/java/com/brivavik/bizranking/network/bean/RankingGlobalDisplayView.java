/*
 * Read-only view of one brand's global ranking entry. It holds the brand and category names, a
 * comment, an overall score, a sequence position, the ranking and sub-ranking ids, and lists of
 * scores and tags. Unlike most classes here it does not implement Serializable, so it cannot be
 * passed where a Serializable is required.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class RankingGlobalDisplayView {

    private String brandId;
    private String brandName;
    private String categoryName;
    private String comment;
    private String globalId;
    /**
     * The getters return these lists as stored, so a caller may get null and any change made
     * through the returned list affects this object.
     */
    private List<GlobalScore> globalScores;
    private List<GlobalTag> globalTags;
    private String rankingId;
    private String rankingTitle;
    private int score;
    private int seq;
    private int subRankingId;

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getComment() {
        return comment;
    }

    public String getGlobalId() {
        return globalId;
    }

    public List<GlobalScore> getGlobalScores() {
        return globalScores;
    }

    public List<GlobalTag> getGlobalTags() {
        return globalTags;
    }

    public String getRankingId() {
        return rankingId;
    }

    public String getRankingTitle() {
        return rankingTitle;
    }

    public int getScore() {
        return score;
    }

    public int getSeq() {
        return seq;
    }

    public int getSubRankingId() {
        return subRankingId;
    }
}
