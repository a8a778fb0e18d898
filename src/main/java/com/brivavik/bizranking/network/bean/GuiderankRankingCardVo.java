/*
 * Card model for one ranking: ids, category, title, photo, creation time, target type and brand
 * names. getChildRankingId picks one child id from two optional sources. getBrandCount turns the
 * brand list into a count that accepts null.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class GuiderankRankingCardVo {
    private List<String> brandNames;
    private String categoryId;
    private String categoryName;
    private long createTime;
    /**
     * nonRankingId and subRankingId are both optional; getChildRankingId prefers subRankingId.
     */
    private Integer nonRankingId;
    private String photoUrl;
    private String rankingId;
    private Integer subRankingId;
    /**
     * Has a getter but no setter. As a primitive, it reads 0 when absent.
     */
    private int targetType;
    private String title;

    /**
     * A null list counts as 0, so callers need not null-check brandNames.
     */
    public int getBrandCount() {
        return brandNames == null ? 0 : brandNames.size();
    }

    public List<String> getBrandNames() {
        return brandNames;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Order is subRankingId if set, else nonRankingId, else -1. For example, sub=null and non=7
     * gives 7, while sub=3 and non=7 gives 3. A result of -1 means neither id is present.
     */
    public int getChildRankingId() {
        Integer rankingId = subRankingId;
        if (rankingId == null) {
            rankingId = nonRankingId;
            if (rankingId == null) {
                return -1;
            }
        }

        return rankingId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getRankingId() {
        return rankingId;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getTitle() {
        return title;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setNonRankingId(Integer nonRankingId) {
        this.nonRankingId = nonRankingId;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setRankingId(String rankingId) {
        this.rankingId = rankingId;
    }

    public void setSubRankingId(Integer subRankingId) {
        this.subRankingId = subRankingId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
