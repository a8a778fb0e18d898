/*
 * Describes one shop in a stock-taking listing: cover, link, a min/max price range, linked
 * comparison items and four separate lists of evaluations. The price and user-type getters replace
 * null with a default, while every list getter returns its field as is, so callers must handle
 * null lists. hasEvaluations folds the four evaluation lists into one flag.
 */
package com.brivavik.bizranking.network.bean;

import java.math.BigDecimal;
import java.util.List;

public class StockTakingShopView {

    private String comment;
    private String cover;
    private long createTime;
    private List<EvaluationSampleView> evaluationSamples;
    private List<EvaluationVideoView> evaluationVideos;
    private List<Evaluation> evaluations;
    private Integer id;
    private List<ClothesLightCommentView> lightComments;
    private String link;
    private BigDecimal maxPrice;
    private BigDecimal minPrice;
    private String platformShopId;
    private String responsibleId;
    private Integer responsibleType;
    private List<ComparisonPlatformGoodsItemView> skls;
    private String tag;
    private String title;
    private Integer userType;


    public StockTakingShopView() {
    }


    public String getComment() {
        return this.comment;
    }


    public String getCover() {
        return this.cover;
    }


    public long getCreateTime() {
        return this.createTime;
    }


    /**
     * May return null; unlike hasEvaluations, this getter applies no fallback for a missing list.
     */
    public List<EvaluationSampleView> getEvaluationSamples() {
        return this.evaluationSamples;
    }


    public List<EvaluationVideoView> getEvaluationVideos() {
        return this.evaluationVideos;
    }


    public List<Evaluation> getEvaluations() {
        return this.evaluations;
    }


    public Integer getId() {
        return this.id;
    }


    public List<ClothesLightCommentView> getLightComments() {
        return this.lightComments;
    }


    public String getLink() {
        return this.link;
    }


    /**
     * Null becomes 0.0, so a missing bound cannot be told apart from a real price of zero;
     * getMinPrice behaves the same way.
     */
    public double getMaxPrice() {
        return this.maxPrice != null ? this.maxPrice.doubleValue() : 0.0d;
    }


    public double getMinPrice() {
        return this.minPrice != null ? this.minPrice.doubleValue() : 0.0d;
    }


    public String getPlatformShopId() {
        return this.platformShopId;
    }


    public String getResponsibleId() {
        return this.responsibleId;
    }


    public Integer getResponsibleType() {
        return this.responsibleType;
    }


    public List<ComparisonPlatformGoodsItemView> getSkls() {
        return this.skls;
    }


    public String getTag() {
        return this.tag;
    }


    public String getTitle() {
        return this.title;
    }


    /**
     * -1 stands for an absent userType, as in StoreInfo and StockTakingSubsidyView.
     */
    public int getUserType() {
        return this.userType != null ? this.userType.intValue() : -1;
    }


    /**
     * A list counts only when it is both non-null and non-empty. The checks stop at the first
     * match: videos first, then evaluations, samples and light comments. When all four lists are
     * null or empty, the result is false.
     */
    public boolean hasEvaluations() {
        if (this.evaluationVideos != null && this.evaluationVideos.size() > 0) {
            return true;
        }
        if (this.evaluations != null && this.evaluations.size() > 0) {
            return true;
        }
        if (this.evaluationSamples != null && this.evaluationSamples.size() > 0) {
            return true;
        }
        if (this.lightComments != null && this.lightComments.size() > 0) {
            return true;
        }
        return false;
    }

}
