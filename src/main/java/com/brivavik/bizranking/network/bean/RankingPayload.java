package com.brivavik.bizranking.network.bean;

/**
 * Pairs a title with a boxed ranking id. The fields are package-private, so other classes in this
 * package can change them directly.
 */
public class RankingPayload {

    String title;
    Integer rankingId;

    public RankingPayload(String title, Integer rankingId) {
        this.title = title;
        this.rankingId = rankingId;
    }

    public Integer getRankingId() {
        return rankingId;
    }

    public String getTitle() {
        return title;
    }
}
