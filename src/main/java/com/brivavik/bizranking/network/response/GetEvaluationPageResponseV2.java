/*
 * Holds the evaluation page payload: two banner lists, feature shortcuts, a countdown banner and
 * four text fields for tips and a statement. Every getter hands back the stored reference
 * unchanged, with no filtering of null or invalid entries, so callers must cope with null lists
 * and null items themselves.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CountdownBannerView;
import com.brivavik.bizranking.network.bean.FeatureShortcut;
import com.brivavik.bizranking.network.bean.PageBanner;

import java.util.List;

public class GetEvaluationPageResponseV2 {

    /**
     * Unlike the home-page and special-sale responses, getBanners here does not drop null or
     * invalid PageBanner entries.
     */
    private List<PageBanner> banners;
    private List<FeatureShortcut> features;
    /**
     * countdownBanner and multiPlatformBanner have getters but no setters in this class.
     */
    private CountdownBannerView countdownBanner;
    private List<PageBanner> multiPlatformBanner;
    /**
     * The tip and statement strings are passed through as received; none is checked for emptiness
     * here.
     */
    private String rankingTips;
    private String evaluationTips;
    private String specialSaleTips;
    private String statement;

    public List<PageBanner> getBanners() {
        return banners;
    }

    public void setBanners(List<PageBanner> banners) {
        this.banners = banners;
    }

    public List<FeatureShortcut> getFeatures() {
        return features;
    }

    public void setFeatures(List<FeatureShortcut> features) {
        this.features = features;
    }

    public CountdownBannerView getCountdownBanner() {
        return countdownBanner;
    }

    public List<PageBanner> getMultiPlatformBanner() {
        return multiPlatformBanner;
    }

    public String getRankingTips() {
        return rankingTips;
    }

    public void setRankingTips(String rankingTips) {
        this.rankingTips = rankingTips;
    }

    public String getEvaluationTips() {
        return evaluationTips;
    }

    public void setEvaluationTips(String evaluationTips) {
        this.evaluationTips = evaluationTips;
    }

    public String getSpecialSaleTips() {
        return specialSaleTips;
    }

    public void setSpecialSaleTips(String specialSaleTips) {
        this.specialSaleTips = specialSaleTips;
    }

    public String getStatement() {
        return statement;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }
}
