/*
 * Read-only data for one car brand: its id, logo, name, origin and summary, its sub-brand views,
 * and a representative series with its rankings. No field has a setter and none is computed, so
 * every getter returns its field unchanged, or null when the field is absent.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CarSeriesDisplayView;
import com.brivavik.bizranking.network.bean.CarSubBrandDisplayView;
import com.brivavik.bizranking.network.bean.SimpleTargetView;

import java.util.List;

public class GetCarBrandDetailResponse {

    private String brandId;
    private String logo;
    private String name;
    private String origin;
    private List<CarSubBrandDisplayView> subBrandDisplayViews;
    private String summary;
    /**
     * Rankings that go with representativeSeries below; the two are separate fields, and nothing
     * here checks that they match.
     */
    private List<SimpleTargetView> representativeSeriesRankings;
    private CarSeriesDisplayView representativeSeries;

    public String getBrandId() {
        return brandId;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getOrigin() {
        return origin;
    }

    public CarSeriesDisplayView getRepresentativeSeries() {
        return representativeSeries;
    }

    public List<SimpleTargetView> getRepresentativeSeriesRankings() {
        return representativeSeriesRankings;
    }

    public List<CarSubBrandDisplayView> getSubBrandDisplayViews() {
        return subBrandDisplayViews;
    }

    public String getSummary() {
        return summary;
    }
}
