/*
 * Read-only holder of one book entry in a ranking, with book data, scores, reviewer and clerk
 * recommendation lists and shop channels. getOverallScore and getSeq unbox their fields and give 0
 * for missing values.
 */
package com.brivavik.bizranking.network.bean;

import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class BookRankingItemView {

    private Integer seq;
    private String bookTitle;
    private String bookSubTitle;
    private String bookPublisher;
    private String bookPublishDate;
    private String bookAuthor;
    private String bookCoverPhotoUrl;
    /**
     * Stored as BigDecimal, exposed as float by getOverallScore.
     */
    private BigDecimal overallScore;
    /**
     * Elements stay BigDecimal; unlike overallScore, they are returned without conversion.
     */
    private List<BigDecimal> otherScoreList;
    private String summary;
    private List<BookReviewerRecommendation> reviewerRecommendationList;
    private List<String> clerkRecommendationList;
    private List<DiscountView> shopChannelList;

    public String getBookAuthor() {
        return bookAuthor;
    }

    public String getBookCoverPhotoUrl() {
        return bookCoverPhotoUrl;
    }

    public String getBookPublishDate() {
        return bookPublishDate;
    }

    public String getBookPublisher() {
        return bookPublisher;
    }

    public String getBookSubTitle() {
        return bookSubTitle;
    }

    public String getBookTitle() {
        return bookTitle;
    }

    public List<String> getClerkRecommendationList() {
        return clerkRecommendationList;
    }

    public List<BigDecimal> getOtherScoreList() {
        return otherScoreList;
    }

    /**
     * Null gives 0; otherwise floatValue is used, e.g. 9.25 gives 9.25f, while a value with more
     * digits than float's roughly seven significant digits is rounded.
     */
    public float getOverallScore() {
        return null == overallScore ? 0 : overallScore.floatValue();
    }

    public List<BookReviewerRecommendation> getReviewerRecommendationList() {
        return reviewerRecommendationList;
    }

    /**
     * A null seq becomes 0, so a missing position is indistinguishable from position 0.
     */
    public int getSeq() {
        return null == seq ? 0 : seq;
    }

    public List<DiscountView> getShopChannelList() {
        return shopChannelList;
    }

    public String getSummary() {
        return summary;
    }

}
