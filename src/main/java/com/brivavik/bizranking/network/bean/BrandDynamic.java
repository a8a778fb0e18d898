/*
 * Serializable record of one brand entry on a ranking: ids, names, prices, photo, link, score,
 * sequence and a start/end time window, reached through getters and setters. A few getters work
 * something out rather than just returning a field. getLink rewrites a scheme-relative link in
 * place, and getRealName cuts the brand name after its last slash. bHaveProductInfo tests the
 * product id, and isSpecialOfferExpired compares the end time with the clock.
 */
package com.brivavik.bizranking.network.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class BrandDynamic implements Serializable {

    private String photoUrl;

    private String categoryName;

    private int globalScore;

    /**
     * Compared with System.currentTimeMillis in isSpecialOfferExpired, so it must be in epoch
     * milliseconds; the default 0 counts as already expired.
     */
    private long endTime;

    private int globalSeq;

    private String rankingId;

    private String nick;

    private String brandId;

    private boolean auth;

    private String link;

    private String title;

    private String origPrice;

    private String actPrice;

    /**
     * Boxed, so it stays null when no value is set; callers unboxing it must check first.
     */
    private Long juId;

    private String source;

    private String productId;

    private String brandName;

    private long startTime;

    private boolean recommendedModel;

    private int userType;

    /**
     * True when productId is neither null nor empty, as TextUtils.isEmpty treats both alike.
     */
    public boolean bHaveProductInfo() {
        return !TextUtils.isEmpty(productId);
    }

    public String getActPrice() {
        return actPrice;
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

    public long getEndTime() {
        return endTime;
    }

    public int getGlobalScore() {
        return globalScore;
    }

    public int getGlobalSeq() {
        return globalSeq;
    }

    public Long getJuId() {
        return juId;
    }

    public String getLink() {
        if (link.startsWith("//")) {
            link = "https:" + link;
        }
        return link;
    }

    public String getNick() {
        return nick;
    }

    public String getOrigPrice() {
        return origPrice;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getProductId() {
        return productId;
    }

    public String getRankingId() {
        return rankingId;
    }

    /**
     * Returns the text after the last slash of brandName, or the whole name if it has none:
     * "A/B/C" gives "C", "Brand" gives "Brand", and "A/" gives an empty string. brandName must be
     * non-null.
     */
    public String getRealName() {
        return brandName.lastIndexOf("/") >= 0 ? brandName.substring(brandName.lastIndexOf("/") + 1) : brandName;
    }

    public String getSource() {
        return source;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public int getUserType() {
        return userType;
    }

    public boolean isAuth() {
        return auth;
    }

    public boolean isRecommendedModel() {
        return recommendedModel;
    }

    /**
     * Inclusive check: with endTime 1000 the offer counts as expired at 1000 ms and after.
     */
    public boolean isSpecialOfferExpired() {
        return System.currentTimeMillis() >= endTime;
    }

    public void setActPrice(String actPrice) {
        this.actPrice = actPrice;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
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

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setGlobalScore(int globalScore) {
        this.globalScore = globalScore;
    }

    public void setGlobalSeq(int globalSeq) {
        this.globalSeq = globalSeq;
    }

    public void setJuId(Long juId) {
        this.juId = juId;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setOrigPrice(String origPrice) {
        this.origPrice = origPrice;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRankingId(String rankingId) {
        this.rankingId = rankingId;
    }

    public void setRecommendedModel(boolean recommendedModel) {
        this.recommendedModel = recommendedModel;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
