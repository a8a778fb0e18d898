/*
 * Serializable summary of one category: its name, photo, ranking and discount counts, a list of
 * overall phrases, its ranking items and an intelligence flag. Boxed fields left null read as 0 or
 * false through the getters.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.ListUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class DecorationCategoryIntelligenceDisplayView implements Serializable {

    private String categoryName;
    private Integer discountCount;
    private Boolean hasIntelligence;
    private List<String> overalls;
    private String photoUrl;
    private Integer rankingCount;
    private List<SimpleRankingItemDisplayView> rankingItemDisplayViews;
    private String thirdCategoryId;

    public String getCategoryName() {
        return categoryName;
    }

    public int getDiscountCount() {
        return discountCount == null ? 0 : discountCount;
    }

    /**
     * Picks one phrase at random on every call, so two calls may return different text. For three
     * phrases, nextInt(3) yields index 0, 1 or 2. A null or empty list gives null.
     */
    public String getOverallText() {
        if (overalls != null && !overalls.isEmpty()) {
            int size = overalls.size();
            return overalls.get(new Random().nextInt(size));
        }
        return null;
    }

    public List<String> getOveralls() {
        return overalls;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getRankingCount() {
        return rankingCount == null ? 0 : rankingCount;
    }

    public List<SimpleRankingItemDisplayView> getRankingItemDisplayViews() {
        return ListUtils.removeNullObject(rankingItemDisplayViews);
    }

    public String getThirdCategoryId() {
        return thirdCategoryId;
    }

    /**
     * Only Boolean.TRUE counts, so a null flag reads as false.
     */
    public boolean isHasIntelligence() {
        return Objects.equals(Boolean.TRUE, hasIntelligence);
    }
}
