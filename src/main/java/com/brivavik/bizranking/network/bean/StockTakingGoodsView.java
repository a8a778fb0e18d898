/*
 * Holds one goods entry of a stock-taking listing: prices, cashback, photos, an optional linked
 * comparison item, and at most one attached evaluation of each kind. Getters turn nullable
 * BigDecimal amounts into float with 0 as the fallback, so callers never see a null amount. The
 * is-methods derive display flags from these fields: whether there is cashback or discount info,
 * whether the entry was created within the last 24 hours by the system clock, and which kind of
 * evaluation is attached.
 */
package com.brivavik.bizranking.network.bean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class StockTakingGoodsView {

    private BigDecimal cashback;
    private String comment;
    private long createTime;
    private Evaluation evaluation;
    private EvaluationSampleView evaluationSample;
    private EvaluationVideoView evaluationVideo;
    private String highlight;
    private Integer id;
    private ClothesLightCommentView lightComment;
    private String liveRoomName;
    private BigDecimal liveRoomPrice;
    private List<String> photoUrls;
    private BigDecimal price;
    private String responsibleId;
    private Integer responsibleType;
    private ComparisonPlatformGoodsItemView skl;
    private String title;


    public StockTakingGoodsView() {
    }


    /**
     * A null cashback reads as 0.0f. floatValue may round amounts that have more precision than a
     * float holds.
     */
    public float getCashback() {
        return this.cashback != null ? this.cashback.floatValue() : 0.0f;
    }


    public String getComment() {
        return this.comment;
    }


    public long getCreateTime() {
        return this.createTime;
    }


    public Evaluation getEvaluation() {
        return this.evaluation;
    }


    public EvaluationSampleView getEvaluationSample() {
        return this.evaluationSample;
    }


    public EvaluationVideoView getEvaluationVideo() {
        return this.evaluationVideo;
    }


    public String getHighlight() {
        return this.highlight;
    }


    public Integer getId() {
        return this.id;
    }


    public ClothesLightCommentView getLightComment() {
        return this.lightComment;
    }


    public String getLiveRoomName() {
        return this.liveRoomName;
    }


    public float getLiveRoomPrice() {
        return this.liveRoomPrice != null ? this.liveRoomPrice.floatValue() : 0.0f;
    }


    /**
     * When photoUrls is null, a fresh empty list is returned on every call, so items added to it
     * are not kept on this object.
     */
    public List<String> getPhotoUrls() {
        return this.photoUrls != null ? this.photoUrls : new ArrayList<String>();
    }


    public float getPrice() {
        return this.price != null ? this.price.floatValue() : 0.0f;
    }


    public String getResponsibleId() {
        return this.responsibleId;
    }


    public Integer getResponsibleType() {
        return this.responsibleType;
    }


    public ComparisonPlatformGoodsItemView getSkl() {
        return this.skl;
    }


    public String getTitle() {
        return this.title;
    }


    /**
     * Cashback is read through getCashback, so a null value counts as 0 and fails the test. The
     * discount path needs skl, its discount info and isValid() all to hold.
     */
    public boolean isHaveCashbackOrDiscountInfo() {
        if (this.getCashback() > 0.0f) {
            return true;
        }
        if (this.skl != null && this.skl.getDiscountInfo() != null && this.skl.getDiscountInfo().isValid()) {
            return true;
        }
        return false;
    }


    /**
     * 86400000 ms is 24 hours. Created at now − 3 h gives true; created at now − 25 h gives false.
     * An unset createTime of 0 gives false, and a createTime ahead of the clock gives a negative
     * difference and so true.
     */
    public boolean isNew() {
        return System.currentTimeMillis() - this.createTime <= 86400000;
    }


    public boolean isRelatedWithEvaluationVideo() {
        return this.getEvaluationVideo() != null;
    }


    /**
     * The video evaluation is left out here and checked separately by
     * isRelatedWithEvaluationVideo, so both flags can be true at once.
     */
    public boolean isRelatedWithNormalEvaluation() {
        return this.getEvaluation() != null || this.getEvaluationSample() != null || this.getLightComment() != null;
    }

}
