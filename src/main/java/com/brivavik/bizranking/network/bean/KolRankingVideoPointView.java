/*
 * One marker in a ranking video that ties a sequence number and a timing value to a ranked item id
 * and name; all numbers are ints that read 0 when unset.
 */
package com.brivavik.bizranking.network.bean;

public class KolRankingVideoPointView {

    private String kolName;
    private int pointId;
    private int rankingItemId;
    private int seq;
    private int timing;

    public String getKolName() {
        return kolName;
    }

    public int getPointId() {
        return pointId;
    }

    public int getRankingItemId() {
        return rankingItemId;
    }

    public int getSeq() {
        return seq;
    }

    public int getTiming() {
        return timing;
    }

}
