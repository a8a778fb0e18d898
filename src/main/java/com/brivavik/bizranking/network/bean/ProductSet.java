/*
 * A serializable product set for a ranking. It holds category, ranking and sr ids, a summary, a
 * sub-summary, a title and its list of ProductInfo entries. Setters cover the product list, sr id,
 * summaries and title, but not categoryName or rankingId.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

public class ProductSet implements Serializable{

    private String categoryName;
    private String rankingId;
    private String srId;
    private String summary;
    private String subSummary;
    private String title;
    /**
     * Returned as stored, with no copy or null filtering, so changes through the returned list
     * affect this set.
     */
    private List<ProductInfo> productInfos;

    public String getCategoryName() {
        return categoryName;
    }

    public List<ProductInfo> getProductInfos() {
        return productInfos;
    }

    public String getRankingId() {
        return rankingId;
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

    /**
     * Replaces the list reference itself. Later edits to the passed list show up here.
     */
    public void setProductInfos(List<ProductInfo> productInfos) {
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
