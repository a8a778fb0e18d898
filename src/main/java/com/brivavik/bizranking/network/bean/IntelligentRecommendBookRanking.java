/*
 * Describes a book ranking shown as a recommendation. It holds the ranking's id, titles, type name
 * and description, and a list of leading entries as IntelligentRecommendBookRankingItem.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class IntelligentRecommendBookRanking {
    private String bookRankingId;
    private String bookRankingSubTitle;
    private String bookRankingTitle;
    private String bookRankingTypeDescription;
    private String bookRankingTypeName;
    /**
     * Returned as stored, so it may be null and can hold any number of entries; nothing here
     * limits it to three.
     */
    private List<IntelligentRecommendBookRankingItem> topThreeBookRankingItems;

    public String getBookRankingId() {
        return bookRankingId;
    }

    public String getBookRankingSubTitle() {
        return bookRankingSubTitle;
    }

    public String getBookRankingTitle() {
        return bookRankingTitle;
    }

    public String getBookRankingTypeDescription() {
        return bookRankingTypeDescription;
    }

    public String getBookRankingTypeName() {
        return bookRankingTypeName;
    }

    public List<IntelligentRecommendBookRankingItem> getTopThreeBookRankingItems() {
        return topThreeBookRankingItems;
    }
}
