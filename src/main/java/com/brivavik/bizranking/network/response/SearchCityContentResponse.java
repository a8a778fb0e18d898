/*
 * Holds four independent lists of Article, Business, CityRanking and GuideList items, each exposed
 * through a plain getter and setter that store and return the caller's list reference without
 * copying.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Article;
import com.brivavik.bizranking.network.bean.Business;
import com.brivavik.bizranking.network.bean.CityRanking;
import com.brivavik.bizranking.network.bean.GuideList;

import java.util.List;

public class SearchCityContentResponse {

    /**
     * Each list stays null until its setter runs, so readers must handle null as well as empty
     * lists.
     */
    private List<Article> articles;
    private List<Business> businesses;
    private List<CityRanking> cityRankings;
    private List<GuideList> guideLists;

    public List<Article> getArticles() {
        return articles;
    }

    public List<Business> getBusinesses() {
        return businesses;
    }

    public List<CityRanking> getCityRankings() {
        return cityRankings;
    }

    public List<GuideList> getGuideLists() {
        return guideLists;
    }

    public void setArticles(List<Article> articles) {
        this.articles = articles;
    }

    public void setBusinesses(List<Business> businesses) {
        this.businesses = businesses;
    }

    public void setCityRankings(List<CityRanking> cityRankings) {
        this.cityRankings = cityRankings;
    }

    public void setGuideLists(List<GuideList> guideLists) {
        this.guideLists = guideLists;
    }
}
