/*
 * Holds one book-ranking entry with a title, a cover and a score.
 */
package com.brivavik.bizranking.network.bean;

import java.math.BigDecimal;

public class IntelligentRecommendBookRankingItem {
    private String coverImageAddress;
    private BigDecimal score;
    private String title;

    public String getCoverImageAddress() {
        return coverImageAddress;
    }

    /**
     * intValue drops the fraction, so a score of 8.7 gives 8. A null score gives 0.
     */
    public int getScore() {
        return score == null ? 0 : score.intValue();
    }

    public String getTitle() {
        return title;
    }
}
