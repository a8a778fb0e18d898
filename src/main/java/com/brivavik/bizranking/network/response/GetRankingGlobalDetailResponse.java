/*
 * Carries the detail data of one global ranking as plain properties: two ProductInfo lists, a
 * DiscountView list, a PurchasingView list and two Integer sequence values. Nothing here links or
 * checks the fields against each other, and each getter returns the stored reference as set.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.ProductInfo;
import com.brivavik.bizranking.network.bean.PurchasingView;

import java.util.List;

/**
 * 海淘榜单详情响应
 */

public class GetRankingGlobalDetailResponse {

    public List<ProductInfo> getCullingProducts() {
        return cullingProducts;
    }

    public List<DiscountView> getDiscountViews() {
        return discountViews;
    }

    /**
     * The value is a boxed Integer, so it is null when never set, and unboxing it to int would
     * then throw a NullPointerException.
     */
    public Integer getNobleSeq() {
        return nobleSeq;
    }

    public List<PurchasingView> getOverseaChannels() {
        return overseaChannels;
    }

    public List<ProductInfo> getRecommendModels() {
        return recommendModels;
    }

    /**
     * Same as nobleSeq: null when absent, so check for null before unboxing.
     */
    public Integer getSuitableSeq() {
        return suitableSeq;
    }

    public void setCullingProducts(List<ProductInfo> cullingProducts) {
        this.cullingProducts = cullingProducts;
    }

    public void setDiscountViews(List<DiscountView> discountViews) {
        this.discountViews = discountViews;
    }

    public void setNobleSeq(Integer nobleSeq) {
        this.nobleSeq = nobleSeq;
    }

    public void setOverseaChannels(List<PurchasingView> overseaChannels) {
        this.overseaChannels = overseaChannels;
    }

    public void setRecommendModels(List<ProductInfo> recommendModels) {
        this.recommendModels = recommendModels;
    }

    public void setSuitableSeq(Integer suitableSeq) {
        this.suitableSeq = suitableSeq;
    }

    /**
     * Holds the same element type as recommendModels, but the two lists are stored separately and
     * never merged here.
     */
    private List<ProductInfo> cullingProducts;
    private List<DiscountView> discountViews;
    private Integer nobleSeq;
    private List<PurchasingView> overseaChannels;
    private List<ProductInfo> recommendModels;
    private Integer suitableSeq;
}
