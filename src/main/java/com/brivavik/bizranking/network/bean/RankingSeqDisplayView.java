/*
 * Pairs a title with a sequence position and optional ranking and sub-ranking ids. The constructor
 * sets only the title and seq, so for instances it builds rankingId stays null and subRankingId
 * stays 0.
 */
package com.brivavik.bizranking.network.bean;

public class RankingSeqDisplayView {

    private Integer rankingId;
    private int subRankingId;
    private String title;
    private int seq;

    public RankingSeqDisplayView(String title, int seq) {
        this.title = title;
        this.seq = seq;
    }

    /**
     * getIntRankingId turns a null rankingId into 0, while getRankingId returns the possibly null
     * Integer as stored.
     */
    public int getIntRankingId() {
        if(rankingId == null){
            return 0;
        }
        return rankingId;
    }

    public Integer getRankingId() {
        return rankingId;
    }

    public int getSeq() {
        return seq;
    }

    public int getSubRankingId() {
        return subRankingId;
    }

    public String getTitle() {
        return title;
    }
}
