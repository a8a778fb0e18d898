/*
 * Compact row for one ranked item with id, name, avatar, double score and summary; these are a
 * subset of the fields in KolRankingItemDetailView.
 */
package com.brivavik.bizranking.network.bean;

public class KolRankingItemView {

    private int itemId;
    private String kolAvatar;
    private String kolName;
    private double score;
    private String summary;

    public int getItemId() {
        return itemId;
    }

    public String getKolAvatar() {
        return kolAvatar;
    }

    public String getKolName() {
        return kolName;
    }

    public double getScore() {
        return score;
    }

    public String getSummary() {
        return summary;
    }

}
