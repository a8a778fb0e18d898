/*
 * Serializable ranking entry that gathers brand, manufacturer, product, discount, score,
 * flagship-store, photo, report and activity data, plus a list of Culling records.
 * checkHaveCulling and getFirstCulling scan cullings for the first record whose targetType is 15.
 * The first answers yes or no and accepts a null list; the second returns that record or null.
 * Calling checkHaveCulling before getFirstCulling covers the null-list case, which getFirstCulling
 * does not test itself.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

public class GlobalItem implements Serializable {
    private List<RankingActivityInfoView> activityInfos;

    private Brand brand;
    private String brandId;
    private String brandName;
    private BrandManufacturer brandManufacturer;
    private String categoryName;
    /**
     * The commend start and end times are boxed Longs, so an unset value stays null rather than 0.
     * Null-check them before unboxing.
     */
    private Long commendEndTime;
    private Long commendStartTime;

    private String comment;
    /**
     * A single discountView and a list of discountViews are kept side by side. Each has its own
     * setter, and neither is derived from the other.
     */
    private DiscountView discountView;
    private List<DiscountView> discountViews;
    private String editorRecommend;
    private List<GlobalFlagShipStore> flagShipStores;
    private String globalId;
    private List<GlobalScore> globalScores;
    private List<String> photoUrls;
    private ProductInfo productView;
    private String rankingId;
    private String reportId;
    private String reportTitle;
    /**
     * score and seq are primitives, so absent values read as 0.
     */
    private int score;
    private int seq;
    /**
     * subscribed has only a getter. This class never changes it after the field is populated.
     */
    private boolean subscribed;

    /**
     * May be null. checkHaveCulling handles null, but getFirstCulling assumes a list.
     */
    private List<Culling> cullings;


    /**
     * Returns false for a null list. Otherwise it returns true as soon as one Culling has
     * targetType 15. For example, types [3, 15, 15] give true at the second element.
     */
    public boolean checkHaveCulling() {
        List<Culling> list = getCullings();
        if (list == null) return false;
        boolean haveCull = false;
        // Calls getCullings() again instead of using the local list; both refer to the same field.
        for (Culling culling : getCullings()) {
            if (culling.getTargetType() == 15) {
                haveCull = true;
                break;
            }
        }
        return haveCull;
    }

    public List<RankingActivityInfoView> getActivityInfos() {
        return activityInfos;
    }

    public Brand getBrand() {
        return brand;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public Long getCommendEndTime() {
        return commendEndTime;
    }

    public Long getCommendStartTime() {
        return commendStartTime;
    }

    public String getComment() {
        return comment;
    }

    public List<Culling> getCullings() {
        return cullings;
    }

    public DiscountView getDiscountView() {
        return discountView;
    }

    public List<DiscountView> getDiscountViews() {
        return discountViews;
    }

    public String getEditorRecommend() {
        return editorRecommend;
    }

    /**
     * Same scan as checkHaveCulling, but it returns the record. The first match wins, so for two
     * matching records it returns the earlier one. It returns null when no record matches or the
     * list is empty.
     */
    public Culling getFirstCulling() {
        Culling returnCulling = null;
        for (Culling culling : getCullings()) {
            if (culling.getTargetType() == 15) {
                returnCulling = culling;
                break;
            }
        }
        return returnCulling;
    }

    public List<GlobalFlagShipStore> getFlagShipStores() {
        return flagShipStores;
    }

    public String getGlobalId() {
        return globalId;
    }

    public List<GlobalScore> getGlobalScores() {
        return globalScores;
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public ProductInfo getProductView() {
        return productView;
    }

    public String getRankingId() {
        return rankingId;
    }

    public String getReportId() {
        return reportId;
    }

    public String getReportTitle() {
        return reportTitle;
    }

    public int getScore() {
        return score;
    }

    public int getSeq() {
        return seq;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDiscountView(DiscountView discountView) {
        this.discountView = discountView;
    }

    public void setDiscountViews(List<DiscountView> discountViews) {
        this.discountViews = discountViews;
    }

    public void setPhotoUrls(List<String> photoUrls) {
        this.photoUrls = photoUrls;
    }

    public void setRankingId(String rankingId) {
        this.rankingId = rankingId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    /**
     * The manufacturer has only a getter; unlike brand, there is no setter.
     */
    public BrandManufacturer getBrandManufacturer() {
        return brandManufacturer;
    }
}
