/*
 * Serializable card that points to a ranking id. It has its own card id, photo, description,
 * category name, sequence number and star flag, all through plain accessors.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class MagazineCard implements Serializable {

    private String cardId;

    private String photoUrl;

    /**
     * Ties this card to a ranking; BrandProductInfo and BrandDynamic carry a rankingId field of
     * the same name.
     */
    private String rankingId;

    private String description;

    private String categoryName;

    /**
     * Stored as given; this class does no ordering itself, so sorting by seq is up to callers.
     */
    private int seq;

    /**
     * Read through isStar and false by default.
     */
    private boolean star;

    public String getCardId() {
        return cardId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDescription() {
        return description;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getRankingId() {
        return rankingId;
    }

    public int getSeq() {
        return seq;
    }

    public boolean isStar() {
        return star;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setRankingId(String rankingId) {
        this.rankingId = rankingId;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setStar(boolean star) {
        this.star = star;
    }
}
