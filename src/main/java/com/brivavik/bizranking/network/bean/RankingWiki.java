/*
 * Carries a ranking's explanatory text with its id, title and subtitle list; being Serializable
 * lets RankingWikiPage, which holds one, serialize it too.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

public class RankingWiki implements Serializable {
    private String content;
    private String rankingId;
    private String title;
    private List<String> subTitles;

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

    /**
     * title and subTitles have getters only, so Java code outside this class cannot assign them.
     */
    public String getTitle() {
        return title;
    }

    public List<String> getSubTitles() {
        return subTitles;
    }
}
