/*
 * Gathers six independent result lists for one combined search: businesses, rankings, city
 * rankings, articles, purchasing channels and special topics. Four of them use SimpleTargetView as
 * the element type, while businesses use Business and purchasing channels use PurchasingChannel.
 * Nothing here merges, sorts or counts across the lists, and any list that was never set stays
 * null, so callers must check each one.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Business;
import com.brivavik.bizranking.network.bean.PurchasingChannel;
import com.brivavik.bizranking.network.bean.SimpleTargetView;

import java.util.List;

public class SearchAllResponse {
    /**
     * Typed as Business, whereas SearchBusinessResponse returns businesses as SimpleTargetView.
     */
    private List<Business> businesses;
    private List<SimpleTargetView> rankings;
    private List<SimpleTargetView> cityRankings;
    private List<SimpleTargetView> articles;
    private List<PurchasingChannel> purchasingChannels;
    private List<SimpleTargetView> specialTopics;

    public List<SimpleTargetView> getArticles() {
        return articles;
    }

    public List<Business> getBusinesses() {
        return businesses;
    }

    public List<SimpleTargetView> getCityRankings() {
        return cityRankings;
    }

    public List<PurchasingChannel> getPurchasingChannels() {
        return purchasingChannels;
    }

    public List<SimpleTargetView> getRankings() {
        return rankings;
    }

    public List<SimpleTargetView> getSpecialTopics() {
        return specialTopics;
    }

    public void setArticles(List<SimpleTargetView> articles) {
        this.articles = articles;
    }

    public void setBusinesses(List<Business> businesses) {
        this.businesses = businesses;
    }

    public void setCityRankings(List<SimpleTargetView> cityRankings) {
        this.cityRankings = cityRankings;
    }

    public void setPurchasingChannels(List<PurchasingChannel> purchasingChannels) {
        this.purchasingChannels = purchasingChannels;
    }

    public void setRankings(List<SimpleTargetView> rankings) {
        this.rankings = rankings;
    }

    public void setSpecialTopics(List<SimpleTargetView> specialTopics) {
        this.specialTopics = specialTopics;
    }
}
