/*
 * Read-only ranking-type group with a name, description, id and two photo URLs, holding its list
 * of BookRankingCategory entries.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

/**
 * <pre>
 * 一个榜单分组及下面的榜单分类列表
 * </pre>
 */
public class GroupedBookRankingCategoryList {
    private List<BookRankingCategory> categoryList;
    private String rankingTypeDescription;
    /**
     * Boxed id, so a missing value stays null.
     */
    private Integer rankingTypeId;
    private String rankingTypeName;
    private String rankingTypePhotoUrl;
    /**
     * Kept apart from rankingTypePhotoUrl; nothing in this class chooses between the two URLs.
     */
    private String rankingTypeSEPhotoUrl;

    public List<BookRankingCategory> getCategoryList() {
        return categoryList;
    }

    public String getRankingTypeDescription() {
        return rankingTypeDescription;
    }

    public Integer getRankingTypeId() {
        return rankingTypeId;
    }

    public String getRankingTypeName() {
        return rankingTypeName;
    }

    public String getRankingTypePhotoUrl() {
        return rankingTypePhotoUrl;
    }

    public String getRankingTypeSEPhotoUrl() {
        return rankingTypeSEPhotoUrl;
    }
}
