/*
 * Groups the wiki entry of one ranking with a list of related articles under the ranking's id. The
 * page-level rankingId and the one inside rankingWiki are stored separately, and nothing here
 * keeps them equal.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

public class RankingWikiPage implements Serializable{
    private List<RankingArticle> rankingArticles;
    private String rankingId;
    private RankingWiki rankingWiki;

    public List<RankingArticle> getRankingArticles() {
        return rankingArticles;
    }

    public String getRankingId() {
        return rankingId;
    }

    public RankingWiki getRankingWiki() {
        return rankingWiki;
    }

    public void setRankingArticles(List<RankingArticle> rankingArticles) {
        this.rankingArticles = rankingArticles;
    }

    public void setRankingId(String rankingId) {
        this.rankingId = rankingId;
    }

    public void setRankingWiki(RankingWiki rankingWiki) {
        this.rankingWiki = rankingWiki;
    }
}
