/*
 * Holds one page of a scenic-area ranking: id, title, city, abbreviation, the item list and a
 * loadMore flag. Only the item list and loadMore can be changed from outside. A missing item list
 * reads back as an empty list.
 */
package com.brivavik.bizranking.network.bean;

import java.util.ArrayList;
import java.util.List;

public class CityServiceScenicAreaRankingView {

    private Integer rankingId; // 旅游榜单id
    private String rankingTitle; // 旅游榜单的标题
    private String cityName; // 城市名
    private String abbreviation; // 缩写
    private List<CityServiceScenicAreaRankingItemView> rankingItems;
    /**
     * Set through setLoadMore and read through isLoadMore; nothing else in this class changes it.
     */
    private boolean loadMore;

    public String getAbbreviation() {
        return abbreviation;
    }

    public String getCityName() {
        return cityName;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public Integer getRankingId() {
        return rankingId;
    }

    public List<CityServiceScenicAreaRankingItemView> getRankingItems() {
        // Null gives a new empty list on each call, so items added to that list are not kept
        // unless they are passed back through setRankingItems.
        return rankingItems == null ? new ArrayList<>() : rankingItems;
    }

    public String getRankingTitle() {
        return rankingTitle;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    /**
     * Replaces the stored list outright, and null is allowed, because getRankingItems maps null to
     * an empty list.
     */
    public void setRankingItems(List<CityServiceScenicAreaRankingItemView> rankingItems) {
        this.rankingItems = rankingItems;
    }
}
