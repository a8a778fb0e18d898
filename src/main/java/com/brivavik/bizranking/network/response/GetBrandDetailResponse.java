/*
 * Pairs one brand with a list of rankings related to it. Both fields have a getter and a setter,
 * and neither has a default, so either may be null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Brand;
import com.brivavik.bizranking.network.bean.SimpleTargetView;

import java.util.List;

public class GetBrandDetailResponse {


    private Brand brand;
    private List<SimpleTargetView> relatedRankings;

    public Brand getBrand() {
        return brand;
    }

    public List<SimpleTargetView> getRelatedRankings() {
        return relatedRankings;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public void setRelatedRankings(List<SimpleTargetView> relatedRankings) {
        this.relatedRankings = relatedRankings;
    }
}
