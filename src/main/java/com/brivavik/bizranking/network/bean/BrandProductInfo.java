/*
 * Holds one ranking's id, sequence number, category name and photo together with its list of
 * ProductInfo entries, all through plain getters and setters.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class BrandProductInfo {

    private String rankingId;

    /**
     * Defaults to 0 until setSeq is called.
     */
    private int seq;

    private String categoryName;

    private String rankingPhotoUrl;

    /**
     * Set and returned as the same list reference, so changes made through getProductInfos affect
     * this object.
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

    public String getRankingPhotoUrl() {
        return rankingPhotoUrl;
    }

    public int getSeq() {
        return seq;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setProductInfos(List<ProductInfo> productInfos) {
        this.productInfos = productInfos;
    }

    public void setRankingId(String rankingId) {
        this.rankingId = rankingId;
    }

    public void setRankingPhotoUrl(String rankingPhotoUrl) {
        this.rankingPhotoUrl = rankingPhotoUrl;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }
}
