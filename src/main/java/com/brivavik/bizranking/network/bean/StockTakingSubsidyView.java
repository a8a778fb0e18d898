/*
 * Describes one subsidy entry in a stock-taking listing: merchant, spu and spec ids, the category
 * and page it belongs to, an original price, a bybt price with start and end times, an off amount
 * and a threshold, plus optional evaluations and linked comparison items. Every BigDecimal amount
 * is exposed as a double with 0.0 for null, and userType as an int with -1 for null. The other
 * object, list and boxed-id getters return their fields unchanged, so they can be null.
 */
package com.brivavik.bizranking.network.bean;

import java.math.BigDecimal;
import java.util.List;

public class StockTakingSubsidyView {

    /**
     * Both bybt times are raw longs that default to 0; this class never compares them with the
     * clock.
     */
    private long bybtEndTime;
    private BigDecimal bybtPrice;
    private long bybtStartTime;
    private String comment;
    private long createTime;
    private Evaluation evaluation;
    private EvaluationSampleView evaluationSample;
    private EvaluationVideoView evaluationVideo;
    private Integer id;
    private ClothesLightCommentView lightComment;
    private String link;
    private String merchantId;
    private String merchantNick;
    private BigDecimal off;
    private BigDecimal originalPrice;
    private List<String> photoUrls;
    private String responsibleId;
    private Integer responsibleType;
    private List<ComparisonPlatformGoodsItemView> skls;
    private Long specId;
    private String spuId;
    private Integer stockTakingCategoryId;
    private Integer stockTakingGoodsPageId;
    private BigDecimal threshold;
    private String title;
    private Integer userType;


    public StockTakingSubsidyView() {
    }


    public long getBybtEndTime() {
        return this.bybtEndTime;
    }


    /**
     * Converting BigDecimal to double can round long fractions. Null gives 0.0, as it does for
     * off, originalPrice and threshold.
     */
    public double getBybtPrice() {
        return this.bybtPrice != null ? this.bybtPrice.doubleValue() : 0.0d;
    }


    public long getBybtStartTime() {
        return this.bybtStartTime;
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


    public Integer getId() {
        return this.id;
    }


    public ClothesLightCommentView getLightComment() {
        return this.lightComment;
    }


    public String getLink() {
        return this.link;
    }


    public String getMerchantId() {
        return this.merchantId;
    }


    public String getMerchantNick() {
        return this.merchantNick;
    }


    public double getOff() {
        return this.off != null ? this.off.doubleValue() : 0.0d;
    }


    public double getOriginalPrice() {
        return this.originalPrice != null ? this.originalPrice.doubleValue() : 0.0d;
    }


    /**
     * Unlike StockTakingGoodsView.getPhotoUrls, this returns null when the field is unset.
     */
    public List<String> getPhotoUrls() {
        return this.photoUrls;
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


    /**
     * The boxed Long and Integer ids are returned without a default, so unboxing a missing id
     * throws NullPointerException.
     */
    public Long getSpecId() {
        return this.specId;
    }


    public String getSpuId() {
        return this.spuId;
    }


    public Integer getStockTakingCategoryId() {
        return this.stockTakingCategoryId;
    }


    public Integer getStockTakingGoodsPageId() {
        return this.stockTakingGoodsPageId;
    }


    public double getThreshold() {
        return this.threshold != null ? this.threshold.doubleValue() : 0.0d;
    }


    public String getTitle() {
        return this.title;
    }


    /**
     * -1 marks an absent userType.
     */
    public int getUserType() {
        return this.userType != null ? this.userType.intValue() : -1;
    }

}
