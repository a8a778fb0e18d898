/*
 * A compact product set: its category, creation time, current product position, products with
 * coupon data, sr id, summaries and title. Setters cover the descriptive fields and the product
 * list, but not createTime or currentProductSeq, which are read-only.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class ProductSetSimpleView {
    private String categoryName;
    /**
     * A primitive long, so an absent creation time reads as 0.
     */
    private long createTime;
    /**
     * A primitive int that defaults to 0 when absent. It is kept separate from the seq values of
     * the individual products.
     */
    private int currentProductSeq;
    private List<ProductWithCouponView> productInfos;
    private String srId;
    private String subSummary;
    private String summary;
    private String title;

    public String getCategoryName() {
        return categoryName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getCurrentProductSeq() {
        return currentProductSeq;
    }

    /**
     * Returned as stored and may be null. No copy is made.
     */
    public List<ProductWithCouponView> getProductInfos() {
        return productInfos;
    }

    public String getSrId() {
        return srId;
    }

    public String getSubSummary() {
        return subSummary;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setProductInfos(List<ProductWithCouponView> productInfos) {
        this.productInfos = productInfos;
    }

    public void setSrId(String srId) {
        this.srId = srId;
    }

    public void setSubSummary(String subSummary) {
        this.subSummary = subSummary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
