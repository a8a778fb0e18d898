package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

/**
 * Must stay Serializable, because RankingWikiPage has a field of this type and is itself
 * Serializable.
 */
public class RankingWiki implements Serializable {
    private String content;
    private String rankingId;

    public String getContent() {
        return content;
    }

    public String getRankingId() {
        return rankingId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRankingId(String rankingId) {
        this.rankingId = rankingId;
    }
}
