/*
 * Pairs a Brand with the id of its ranking and its vote count. The constructor sets all three
 * fields, and the setters can replace each one later. No check is made for a null brand or a
 * negative count.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class RankingBrandHot implements Serializable{

    private Brand brand;
    private String rankingId;
    private int voteCount;

    public RankingBrandHot(Brand brand, String rankingId, int voteCount) {
        this.brand = brand;
        this.rankingId = rankingId;
        this.voteCount = voteCount;
    }

    public Brand getBrand() {
        return brand;
    }

    public String getRankingId() {
        return rankingId;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public void setRankingId(String rankingId) {
        this.rankingId = rankingId;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }
}
