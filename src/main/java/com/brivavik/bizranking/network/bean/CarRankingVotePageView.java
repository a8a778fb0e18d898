/*
 * Read-only page data for a car ranking vote: the ranking id and title, its category name and
 * picture, the list of voting series entries, summary text, a vote count and a voted flag.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.network.request.CarVoteSeries;

import java.util.List;

public class CarRankingVotePageView {
    private String categoryName;
    private String categoryPicUrl;
    private String rankingId;
    private List<CarVoteSeries> series;
    private String summary;
    private String title;
    private int voteCount;
    /**
     * Primitive boolean, so it reads false when never filled; voteCount likewise reads 0.
     */
    private boolean voted;

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryPicUrl() {
        return categoryPicUrl;
    }

    public String getRankingId() {
        return rankingId;
    }

    public List<CarVoteSeries> getSeries() {
        return series;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public boolean isVoted() {
        return voted;
    }
}
