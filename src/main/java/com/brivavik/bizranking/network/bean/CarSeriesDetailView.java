/*
 * Carries the full detail payload for one car series: identity, origin, photos, guide price range,
 * score summary, rankings, tags, aspect text and two lists of related series. Only getters exist.
 * Object and list getters return null when a field was never filled. The two price getters turn a
 * null BigDecimal into 0 and convert the value to float.
 */
package com.brivavik.bizranking.network.bean;

import java.math.BigDecimal;
import java.util.List;

public class CarSeriesDetailView {

    private String seriesId;
    private String title;
    private String origin;
    private String subBrandId;
    private String displayPhotoUrl;
    private BigDecimal editionMinGuidePrice;
    private BigDecimal editionMaxGuidePrice;
    private List<String> photoUrls;
    private CarGlobal global;
    private List<SimpleTargetView> rankings;
    private List<GlobalTag> tags;
    /**
     * The label and text pairs for display come from this object through
     * CarSeriesDetailInfo.getInfos.
     */
    private CarSeriesDetailInfo detailInfo;
    private List<CarSeriesDisplayView> rankingOtherSeries;
    private List<CarSeriesDisplayView> brandOtherSeries;
    private List<CarSeriesEditionPriceInfoView> editionPriceInfos;

    public List<CarSeriesDisplayView> getBrandOtherSeries() {
        return brandOtherSeries;
    }

    public CarSeriesDetailInfo getDetailInfo() {
        return detailInfo;
    }

    public String getDisplayPhotoUrl() {
        return displayPhotoUrl;
    }

    /**
     * Returns 0 when no maximum price is set, so callers cannot tell a missing price from a zero
     * price. floatValue may lose precision on amounts with many digits.
     */
    public float getEditionMaxGuidePrice() {
        return editionMaxGuidePrice == null ? 0.f : editionMaxGuidePrice.floatValue();
    }

    /**
     * Same null-to-0 rule as the maximum, so an absent minimum reads as 0.
     */
    public float getEditionMinGuidePrice() {
        return editionMinGuidePrice == null ? 0.f : editionMinGuidePrice.floatValue();
    }

    public List<CarSeriesEditionPriceInfoView> getEditionPriceInfos() {
        return editionPriceInfos;
    }

    public CarGlobal getGlobal() {
        return global;
    }

    public String getOrigin() {
        return origin;
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public List<CarSeriesDisplayView> getRankingOtherSeries() {
        return rankingOtherSeries;
    }

    public List<SimpleTargetView> getRankings() {
        return rankings;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getSubBrandId() {
        return subBrandId;
    }

    public List<GlobalTag> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }
}
