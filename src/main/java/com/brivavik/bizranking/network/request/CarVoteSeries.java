/*
 * Read-only view of one series' vote entry: brand logo, ranking and series ids, title and vote
 * count.
 */
package com.brivavik.bizranking.network.request;

public class CarVoteSeries {

    private String brandLogo;
    private String rankingId;
    private String seriesId;
    private String seriesTitle;
    /**
     * With no constructor or setters here, this stays 0 unless filled reflectively.
     */
    private int voteCount;

    public String getBrandLogo() {
        return brandLogo;
    }

    public String getRankingId() {
        return rankingId;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getSeriesTitle() {
        return seriesTitle;
    }

    public int getVoteCount() {
        return voteCount;
    }
}
