/*
 * Holds the full detail of one book ranking: header text, read count, scoring rule, a QR code URL,
 * lists of items, keywords, promotions, index and store info, and an optional alert. Every field
 * is read-only except stared, which has a setter so the starred state can change without
 * rebuilding the object. Boxed Integer fields and every list can be null, and getters pass them
 * back exactly as stored.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

@SuppressWarnings("unused")
public class BookRankingDetail {

    private String rankingId;
    private Integer categoryId;
    private Integer typeId;
    private String title;
    private String subTitle;
    /**
     * Kept as a String; nothing in this class parses it as a date.
     */
    private String publishDate;
    /**
     * Integer rather than int, so getReadCount can return null.
     */
    private Integer readCount;
    private String summary;
    private String explanation;
    private String overallScoreRule;
    private String wechatGroupQrCode;
    private String photoUrl;
    private List<SimpleTargetView> promotionList;
    private List<BookRankingItemView> itemList;
    private List<String> keywordList;
    private List<IndexInfo> indexInfoList;
    private List<StoreInfo> storeInfoList;
    /**
     * Returned as stored and may be null when the ranking carries no alert.
     */
    private RankingAlert rankingAlert;

    /**
     * Primitive boolean, so it reads false until setStared changes it.
     */
    private boolean stared;

    public Integer getCategoryId() {
        return categoryId;
    }

    public String getExplanation() {
        return explanation;
    }

    public List<IndexInfo> getIndexInfoList() {
        return indexInfoList;
    }

    public List<BookRankingItemView> getItemList() {
        return itemList;
    }

    public List<String> getKeywordList() {
        return keywordList;
    }

    public String getOverallScoreRule() {
        return overallScoreRule;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public List<SimpleTargetView> getPromotionList() {
        return promotionList;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public RankingAlert getRankingAlert() {
        return rankingAlert;
    }

    public String getRankingId() {
        return rankingId;
    }

    public Integer getReadCount() {
        return readCount;
    }

    public List<StoreInfo> getStoreInfoList() {
        return storeInfoList;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public String getWechatGroupQrCode() {
        return wechatGroupQrCode;
    }

    public boolean isStared() {
        return stared;
    }

    public void setStared(boolean stared) {
        this.stared = stared;
    }

}
